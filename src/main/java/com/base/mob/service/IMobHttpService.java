/*
 * Server calls of the mob layer: asking whether a newer client version exists.
 */
package com.base.mob.service;

import com.base.mob.bean.ClientUpdateInfo;

public interface IMobHttpService extends IService {

	ClientUpdateInfo checkClientUpdate(boolean manual) throws ActionException;
}
