/*
 * Parses JSON whose "data" array lists domains into a map from domain to AddressInfo list. Each
 * domain entry has a check parameter "ckurl" and an "address" array of ip/bindhost objects.
 * parserJson is the entry point. parseAddressInfos fills encodedAddressMap in place and returns
 * that same map, so repeated calls on one instance merge into earlier results. Any failure is
 * rethrown as ActionException with code 3.
 */
package com.base.mob.util;

import com.base.mob.service.ActionException;
import com.base.mob.service.ServiceChecker;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressJsonParser {
	private HashMap<String, ArrayList<ServiceChecker.AddressInfo>> encodedAddressMap = new HashMap<String, ArrayList<ServiceChecker.AddressInfo>>();

	private ArrayList<ServiceChecker.AddressInfo> addressList;

	private String checkParam;

	private String domain;

	public void parserJson(JSONObject jsonObj) throws ActionException {
		try {
			JSONArray dataArray = jsonObj.optJSONArray("data");
			// A missing or non-array "data" leaves the map unchanged.
			if (dataArray != null) {
				encodedAddressMap = parseAddressInfos(dataArray);
			}
		} catch (Exception e) {
			 e.printStackTrace();
			throw new ActionException(3, "数据解析异常");
		}
	}

	private HashMap<String, ArrayList<ServiceChecker.AddressInfo>> parseAddressInfos(JSONArray dataArray)
			throws JSONException {
		JSONObject dataJson;
		if (dataArray != null) {
			for (int i = 0; i < dataArray.length(); i++) {
				// Entries that are not objects come back null and are skipped in parseAddressInfo.
				dataJson = dataArray.optJSONObject(i);
				parseAddressInfo(dataJson);
			}
		}
		return encodedAddressMap;
	}

	private void parseAddressInfo(JSONObject dataJson) throws JSONException {
		if (dataJson != null) {
			String domain = dataJson.optString("domain");
			String checkParam = dataJson.optString("ckurl");
			JSONArray addressJsonArray = dataJson.optJSONArray("address");
			ArrayList<ServiceChecker.AddressInfo> addressList = parseAddressList(domain, checkParam,
					addressJsonArray);
			// A repeated domain replaces its earlier list. A missing "domain" field becomes the
			// key "" through optString.
			encodedAddressMap.put(domain, addressList);
		}
	}

	private ArrayList<ServiceChecker.AddressInfo> parseAddressList(String domain, String checkParam,
			JSONArray addressJsonArray) throws JSONException {
		ArrayList<ServiceChecker.AddressInfo> addressInfoList = new ArrayList<ServiceChecker.AddressInfo>();
		ServiceChecker.AddressInfo addressInfo;
		if (addressJsonArray != null) {
			for (int i = 0; i < addressJsonArray.length(); i++) {
				JSONObject addressInfoObjcect = addressJsonArray.optJSONObject(i);
				// Non-object entries in "address" are dropped, so the list can be shorter than the
				// array or empty.
				if (addressInfoObjcect != null) {
					addressInfo = parseAddrssInfo(domain, checkParam, addressInfoObjcect);
					addressInfoList.add(addressInfo);
				}
			}
		}
		return addressInfoList;
	}

	private ServiceChecker.AddressInfo parseAddrssInfo(String domain, String checkParam, JSONObject jsonObject) {
		ServiceChecker.AddressInfo addressInfo = new ServiceChecker.AddressInfo(domain);
		addressInfo.setCheckParam(checkParam);
		// A missing "bindhost" gives false and a missing "ip" gives "".
		addressInfo.setBindHost(jsonObject.optBoolean("bindhost"));
		addressInfo.setAddress(jsonObject.optString("ip"));
		return addressInfo;
	}

	public HashMap<String, ArrayList<ServiceChecker.AddressInfo>> getEncodedAddressMap() {
		return encodedAddressMap;
	}

}
