/*
 * Decrypts a map of encrypted domains and their address entries with the device DES key and
 * exposes the result. The key comes from the application's DeviceConfig. All decryption runs once,
 * in the constructor. The AddressInfo objects in the input lists are changed in place, and the
 * same list objects become the values of the new map.
 */
package com.base.mob.bean;

import com.base.mob.AMApplication;
import com.base.mob.service.ServiceChecker;
import com.base.mob.util.security.EncDec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AddressConfig {
	private DeviceConfig deviceConfig;

	private HashMap<String, ArrayList<ServiceChecker.AddressInfo>> addressMap;

	public AddressConfig(HashMap<String, ArrayList<ServiceChecker.AddressInfo>> encodedAddressMap) {
		// Must run before decryptAddress, because every decrypt call reads the DES key from this
		// field.
		deviceConfig = AMApplication.getInstance().getDeviceConfig();
		decryptAddress(encodedAddressMap);
	}

    // Decrypts domain keys, check params and addresses with the device DES key
    private void decryptAddress(HashMap<String, ArrayList<ServiceChecker.AddressInfo>> encodedAddressMap){
        // Keys become decrypted domains. If two encoded keys decrypt to the same domain, the entry
        // processed later in HashMap iteration order replaces the earlier one.
        addressMap = new HashMap<String, ArrayList<ServiceChecker.AddressInfo>>();
        Iterator<Map.Entry<String, ArrayList<ServiceChecker.AddressInfo>>> iter = encodedAddressMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, ArrayList<ServiceChecker.AddressInfo>> entry = iter.next();
            String encodedDomain = entry.getKey();
            String realDomain = EncDec.decrypt(deviceConfig.getDesKey(), encodedDomain);
            ArrayList<ServiceChecker.AddressInfo> addressList = entry.getValue();
            for(ServiceChecker.AddressInfo addressInfo : addressList){
                // Every entry takes the domain from its decrypted map key, not from any domain it
                // already carried.
                addressInfo.setDomain(realDomain);

                String checkParam = EncDec.decrypt(deviceConfig.getDesKey(), addressInfo.getCheckParam());
                addressInfo.setCheckParam(checkParam);

                String address = EncDec.decrypt(deviceConfig.getDesKey(), addressInfo.getAddress());
                addressInfo.setAddress(address);
            }
            // The input list object itself is stored, so the caller's map and this one share the
            // decrypted entries.
            addressMap.put(realDomain, addressList);
        }
    }

    /**
     * Returns the internal map, not a copy, so changes made by callers are visible here.
     */
    public HashMap<String, ArrayList<ServiceChecker.AddressInfo>> getAddressMap(){
        return addressMap;
    }

}
