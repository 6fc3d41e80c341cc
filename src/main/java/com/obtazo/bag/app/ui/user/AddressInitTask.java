/*
 * Splits work across two threads. doInBackground stores the optional preselection in fields and
 * fetches the province list off the UI thread. onPostExecute, on the UI thread, reads those fields
 * back when it builds the picker. The first non-empty list loaded from the service is written into
 * the raw cache, so later runs skip the load. The shown code keeps no reference to the picker, so
 * the CardApplication message is the only result that leaves the task.
 */
package com.obtazo.bag.app.ui.user;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Message;

import cn.qqtheme.framework.picker.AddressPicker;

import com.obtazo.bag.app.CardApplication;

import java.util.ArrayList;

/**
 * Takes the area tree (cached, else loaded from the local service), opens the address picker at
 * the given province, city and county, and posts the picked text as message 4501.
 */
public class AddressInitTask extends AsyncTask<String, Void, ArrayList<AddressPicker.Province>> {

    private Activity activity;
    private CardApplication imContext;
    /**
     * Empty strings mean no preselection. The fields are written in doInBackground and read later
     * in onPostExecute.
     */
    private String selectedProvince = "";
    private String selectedCity = "";
    private String selectedCounty = "";

    public AddressInitTask(Activity activity, CardApplication imContext) {
        this.activity = activity;
        this.imContext = imContext;
    }

    @Override
    protected ArrayList<AddressPicker.Province> doInBackground(String... params) {
        // Arguments are positional and optional: execute("A") sets only the province, while
        // execute("A", "B", "C") sets all three.
        if (params.length > 0) selectedProvince = params[0];
        if (params.length > 1) selectedCity = params[1];
        if (params.length > 2) selectedCounty = params[2];
        ArrayList<AddressPicker.Province> addressList = imContext.getPhoRawCache().getAddressList();
        // Only an empty cached list triggers the service call, and the freshly loaded list is
        // stored so the next run reads it from the cache.
        if (addressList.isEmpty()) {
            try {
                addressList = imContext.getBeanManager().getPhoLocalService().getAddressList();
                imContext.getPhoRawCache().setAddressList(addressList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return addressList;
    }

    @Override
    protected void onPostExecute(ArrayList<AddressPicker.Province> result) {
        // Shows nothing when there is no data, or when the activity is finishing and so has no
        // usable window for a dialog.
        if (result.isEmpty() || activity.isFinishing()) {
            return;
        }
        AddressPicker picker = new AddressPicker(activity, result);
        picker.setSelectedItem(selectedProvince, selectedCity, selectedCounty);
        picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
            @Override
            public void onAddressPicked(String province, String city, String county) {
                Message msg = Message.obtain();
                msg.what = 4501;
                // Joins the parts with single spaces: "A", "B", "C" gives "A B C".
                msg.obj = province + " " + city + " " + county;
                imContext.handleMobMessage(msg);
            }
        });
        picker.show();
    }
}
