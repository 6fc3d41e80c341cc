/*
 * Serves both the local and the HTTP service interfaces by delegating to a MobHttpService. For
 * candidate addresses it also stores the fetched map through the application's address manager and
 * saves the fetch time in shared preferences. The device and context configs are captured from the
 * application when the object is built.
 */
package com.base.mob.service.impl;

import com.base.mob.AMApplication;
import com.base.mob.bean.ClientUpdateInfo;
import com.base.mob.bean.ContextConfig;
import com.base.mob.bean.DeviceConfig;
import com.base.mob.service.ActionException;
import com.base.mob.service.IMobHttpService;
import com.base.mob.service.IMobLocalService;
import com.base.mob.service.ServiceChecker;

import java.util.ArrayList;
import java.util.HashMap;

public class MobLocalService implements IMobLocalService, IMobHttpService {

    public static final String TAG = MobLocalService.class.getSimpleName();

    protected MobHttpService chainService;
    protected AMApplication imContext;
    protected DeviceConfig deviceConfig;
    protected ContextConfig contextConfig;

    public MobLocalService(MobHttpService chainService, AMApplication mApplication) {
        this.chainService = chainService;
        this.imContext = mApplication;
        this.deviceConfig = imContext.getDeviceConfig();
        this.contextConfig = imContext.getContextConfig();
    }

    // --- implements ---

    @Override
    public void updateCandidateAddressInfo() throws ActionException {
        // If this throws, nothing is written and the saved timestamp is not updated.
        HashMap<String, ArrayList<ServiceChecker.AddressInfo>> addressInfoMap = chainService.updateCandidateAddressInfo();
        if (addressInfoMap != null) {
            imContext.getAddressManager().writeCandidateAddressList(addressInfoMap);
        } else {
            // An empty map is passed instead of null, so the address manager always receives a
            // map.
            imContext.getAddressManager().writeCandidateAddressList(new HashMap<String, ArrayList<ServiceChecker.AddressInfo>>());
        }
        // The timestamp is saved in milliseconds since the epoch, and only after the write has
        // returned.
        imContext.getSharedPrefManager().saveLastUpdateCandidateAddressInfoDate(System.currentTimeMillis());
    }

    @Override
    public ClientUpdateInfo checkClientUpdate(boolean manual) throws ActionException {
        return chainService.checkClientUpdate();
    }
}
