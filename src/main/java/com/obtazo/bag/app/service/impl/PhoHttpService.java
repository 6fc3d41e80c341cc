/*
 * Supplies the base host URL for the app's HTTP calls: getDefaultHostUrl returns SERVICE_DOMAIN,
 * which is the host and port joined with the path /coupon/app/.
 */
package com.obtazo.bag.app.service.impl;

import com.base.mob.AMApplication;
import com.base.mob.service.impl.MobHttpService;
import com.base.mob.service.impl.MobProtocolFactory;

public class PhoHttpService extends MobHttpService {

	@Override
	protected String getDefaultHostUrl() {
		return SERVICE_DOMAIN;
	}

	public PhoHttpService(AMApplication imContext,
						  MobProtocolFactory protocolFactory) {
		super(imContext, protocolFactory);
	}
	
	private static final String DOMAIN = "api.example:8081";

	public static final String SERVICE_DOMAIN = DOMAIN + "/coupon/app/";
}
