/*
 * Adds one call to the base service contract: province entries for an address picker, possibly
 * throwing ActionException.
 */
package com.obtazo.bag.app.service;

import cn.qqtheme.framework.picker.AddressPicker;

import com.base.mob.service.ActionException;
import com.base.mob.service.IService;

import java.util.ArrayList;

public interface IPhoLocalService extends IService
{
	public ArrayList<AddressPicker.Province> getAddressList() throws ActionException;
}
