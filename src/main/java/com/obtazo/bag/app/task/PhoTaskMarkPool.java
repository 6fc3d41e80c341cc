/*
 * Holds the app's task marks; the address mark is created on first request and reused after that.
 */
package com.obtazo.bag.app.task;

import com.base.mob.task.MobTaskMarkPool;
import com.obtazo.bag.app.task.mark.AddressPreTaskMark;

public class PhoTaskMarkPool extends MobTaskMarkPool {

	/**
	 * Resets the address mark only if it has ever been created.
	 */
	@Override
	public void reinitForLongLive() {
		if (addressPreTaskMark != null) {
			addressPreTaskMark.reinitTaskMark();
		}
	}

	private AddressPreTaskMark addressPreTaskMark;

	public AddressPreTaskMark getAddressPreTaskMark() {
		if (addressPreTaskMark == null) {
			addressPreTaskMark = new AddressPreTaskMark();
		}

		return addressPreTaskMark;
	}
}
