/*
 * In-memory holder for a list of address-picker provinces; as an ICacher, clearing the cache
 * empties the list it currently holds.
 */
package com.obtazo.bag.app.cache;

import cn.qqtheme.framework.picker.AddressPicker;

import com.base.mob.cache.ICacher;

import java.util.ArrayList;

public class PhoRawCache implements ICacher {

    private ArrayList<AddressPicker.Province> addressList = new ArrayList<AddressPicker.Province>();

    public void setAddressList(ArrayList<AddressPicker.Province> addressList) {
        this.addressList = addressList;
    }

    public ArrayList<AddressPicker.Province> getAddressList() {
        return addressList;
    }

    @Override
    public void clearCache() throws Exception{
        // Empties the held list in place, so a list given to setAddressList is cleared for every
        // holder of that reference; a null list set there makes this throw NullPointerException.
        addressList.clear();
    }

}
