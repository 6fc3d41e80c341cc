/*
 * Builds a map from domain to its candidate addresses out of the response's "data" array. Each
 * array entry supplies a domain, a "ckurl" check parameter and an "address" array. Each address
 * object becomes an AddressInfo carrying the entry's domain and check parameter plus its own
 * bind-host flag, nice value and ip. Entries and addresses that are not JSON objects are skipped.
 */
package com.base.mob.service.impl;

import com.base.mob.service.ServiceChecker;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAddressInfoHandler extends ACheckableJsonParser {
    /**
     * Starts empty and is never replaced by a different map, because parseAddressInfos fills and
     * returns this same instance. Parsing twice with one handler therefore adds to the earlier
     * results.
     */
    private HashMap<String ,ArrayList<ServiceChecker.AddressInfo>> addressInfoMap = new HashMap<>();

    @Override
    protected void parserContent(JSONObject content) throws Exception {
        JSONArray addressArray = content.optJSONArray("data");
        // A missing or non-array "data" leaves the map as it was, which is empty for a fresh
        // handler.
        addressInfoMap =  parseAddressInfos(addressArray);
    }

    private HashMap<String ,ArrayList<ServiceChecker.AddressInfo>> parseAddressInfos(JSONArray jsonArray) throws JSONException {
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                parseAddressInfo(jsonObject);
            }
        }
        return addressInfoMap;
    }

    private void parseAddressInfo(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            String domain = jsonObject.optString("domain");
            String checkParam = jsonObject.optString("ckurl");
            JSONArray addressArray = jsonObject.optJSONArray("address");
            ArrayList<ServiceChecker.AddressInfo> addressInfoList = parseAddressList(domain, checkParam, addressArray);
            // put replaces any earlier list for the same key. If two entries both have domain "a",
            // only the second entry's addresses remain. An entry without "domain" is stored under
            // the empty string.
            addressInfoMap.put(domain, addressInfoList);
        }
    }

    private ArrayList<ServiceChecker.AddressInfo> parseAddressList(String domain, String checkParam, JSONArray jsonArray) throws JSONException {
        // Returns an empty list when "address" is missing, so the domain still appears in the map.
        ArrayList<ServiceChecker.AddressInfo> addressInfoList = new ArrayList<>();
        if (jsonArray != null) {
            for(int i =0; i < jsonArray.length(); i++) {
                JSONObject addressInfoObjcect = jsonArray.optJSONObject(i);
                if (addressInfoObjcect != null) {
                    ServiceChecker.AddressInfo addressInfo = parseAddrssInfo(domain,checkParam, addressInfoObjcect);
                    addressInfoList.add(addressInfo);
                }
            }
        }
        return addressInfoList;
    }

    private  ServiceChecker.AddressInfo parseAddrssInfo(String domain, String checkParam, JSONObject jsonObject) {
        ServiceChecker.AddressInfo addressInfo = new ServiceChecker.AddressInfo(domain);
        // Absent "bindhost" gives false, absent "nice" gives 0, and absent "ip" gives an empty
        // string.
        addressInfo.setBindHost(jsonObject.optBoolean("bindhost"));
        addressInfo.setCheckParam(checkParam);
        addressInfo.setNice(jsonObject.optInt("nice"));
        addressInfo.setAddress(jsonObject.optString("ip"));
        return addressInfo;
    }

    // getters
    public HashMap<String, ArrayList<ServiceChecker.AddressInfo>> getAddressInfoMap() {
        return addressInfoMap;
    }
}
