/*
 * Runs two HTTP calls. Each call builds a ProtocolWrap from the injected factory, sends it with
 * the inherited requestServiceResource, and parses the returned bytes with a new handler. Failures
 * reach the caller as ActionException from the request or from parserJson.
 */
package com.base.mob.service.impl;

import com.base.mob.AMApplication;
import com.base.mob.bean.ClientUpdateInfo;
import com.base.mob.service.AHttpRequestService;
import com.base.mob.service.ActionException;
import com.base.mob.service.ServiceChecker;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class MobHttpService extends AHttpRequestService {
    public static final String TAG = MobHttpService.class.getSimpleName();

    private MobProtocolFactory protocolFactory;

    public MobHttpService(AMApplication imContext, MobProtocolFactory protocolFactory) {
        super(imContext, TAG);
        this.protocolFactory = protocolFactory;
    }

    /**
     * 更新候选地址(HTTP)
     *
     * @return
     * @throws ActionException
     */
    public HashMap<String, ArrayList<ServiceChecker.AddressInfo>> updateCandidateAddressInfo() throws ActionException {
        // The returned map is empty rather than null when the successful response has no "data"
        // array.
        ProtocolWrap protocol = protocolFactory.updateCandidateAddressInfoProtocol();
        byte[] result = requestServiceResource(protocol);
        // A new handler per call keeps the map from collecting entries across calls.
        GetAddressInfoHandler getAddressInfoHandler = new GetAddressInfoHandler();
        getAddressInfoHandler.parserJson(result);
        return getAddressInfoHandler.getAddressInfoMap();
    }

    /**
     * 检查版本更新(HTTP)
     *
     * @return
     * @throws ActionException
     */
    public ClientUpdateInfo checkClientUpdate() throws ActionException {
        // The installed version code from the device config goes into the request body.
        int versionCode = imContext.getDeviceConfig().getVersionCode();
        ProtocolWrap protocol = protocolFactory.checkClientUpdateProtocol(versionCode);
        byte[] result = requestServiceResource(protocol);
        ClientUpdateHandler clientUpdateHandler = new ClientUpdateHandler(imContext);
        clientUpdateHandler.parserJson(result);
        // Null when the successful response has no "data" object.
        return clientUpdateHandler.getClientUpdateInfo();
    }

}
