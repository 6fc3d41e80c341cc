/*
 * Local service whose one call updates candidate address information.
 */
package com.base.mob.service;

public interface IMobLocalService extends IService {

	void updateCandidateAddressInfo() throws ActionException;
}
