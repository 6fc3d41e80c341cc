/*
 * Receives the result of the address-list operation and stores the province list in the
 * application's raw cache.
 */
package com.obtazo.bag.app.tracker;

import cn.qqtheme.framework.picker.AddressPicker;

import com.base.mob.AMApplication;
import com.base.mob.task.IResultReceiver;
import com.base.mob.task.OperateResult;
import com.base.mob.tracker.MAInvokeTracker;
import com.obtazo.bag.app.CardApplication;

import java.util.ArrayList;

public class AddressListTracker extends MAInvokeTracker {
    public AddressListTracker(AMApplication imContext, IResultReceiver resultReceiver) {
        super(imContext, resultReceiver);
    }

    @Override
    public String TAG() {
        return AddressListTracker.class.getSimpleName();
    }

    @Override
    public void handleResult(OperateResult result) {
        // The result data is cast without a check, so it must be a list of provinces.
        ArrayList<AddressPicker.Province> addressList = (ArrayList<AddressPicker.Province>) result.getResultData();
        // A null result skips the cache update. imContext must be a CardApplication for the cast
        // below to work.
        if (addressList != null) {
            ((CardApplication) imContext).getPhoRawCache().setAddressList(addressList);
        }
    }
}
