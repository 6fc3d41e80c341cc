/*
 * Hands out one mark instance per operation, created on first request and reused afterwards. The
 * methods are synchronized on the pool. getClientUpdateTaskMark writes manul onto the shared mark
 * each time, so the latest caller's value is what the mark holds. reinitForLongLive resets only
 * the marks that already exist.
 */
package com.base.mob.task;

import com.base.mob.task.mark.ClientUpdateTaskMark;
import com.base.mob.task.mark.GetAddressInfoTaskMark;

public class MobTaskMarkPool extends ATaskMarkPool {
	private GetAddressInfoTaskMark getAddressInfoTaskMark;
	private ClientUpdateTaskMark clientUpdateTaskMark;
	
	public synchronized GetAddressInfoTaskMark getGetAddressInfoTaskMark(){
		if (this.getAddressInfoTaskMark == null) {
			this.getAddressInfoTaskMark = new GetAddressInfoTaskMark();
		}
		return this.getAddressInfoTaskMark;
	}
	
	public synchronized ClientUpdateTaskMark getClientUpdateTaskMark(boolean manul){
		if (this.clientUpdateTaskMark == null) {
			this.clientUpdateTaskMark = new ClientUpdateTaskMark();
		}
		this.clientUpdateTaskMark.setManul(manul);
		return this.clientUpdateTaskMark;
	}
	
	@Override
	public synchronized void reinitForLongLive() {
		if (this.getAddressInfoTaskMark != null) {
			this.getAddressInfoTaskMark.reinitTaskMark();
		}
		
		if (this.clientUpdateTaskMark != null) {
			this.clientUpdateTaskMark.reinitTaskMark();
		}
	}

}
