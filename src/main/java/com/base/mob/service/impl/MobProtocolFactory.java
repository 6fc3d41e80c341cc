/*
 * Builds request descriptions. The address-list request sets only a query string. The update check
 * sets a relative path and a form POST body whose single "data" field holds the AES-encrypted JSON
 * of the current version code.
 */
package com.base.mob.service.impl;

import com.base.mob.service.ActionException;
import com.base.mob.util.security.AESUtil;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import org.json.JSONObject;

public abstract class MobProtocolFactory {
    private String SERVER_DOMAIN_IPLIST = "serverDomainIpList";
    private static final String CLIENT_UPDATE = "version/get.jhtml";

    // ---- 域名地址 checkUrl 及 IP地址

    /**
     * 地址库获取
     *
     * @return
     * @throws com.base.mob.service.ActionException
     */
    public ProtocolWrap updateCandidateAddressInfoProtocol() throws ActionException {
        ProtocolWrap pw = new ProtocolWrap();

        // Gives the query string "ac=serverDomainIpList".
        pw.setGetData("ac=" + SERVER_DOMAIN_IPLIST);
        return pw;
    }

    /**
     * 版本更新检测
     *
     * @return
     * @throws ActionException
     */
    public ProtocolWrap checkClientUpdateProtocol(int versionCode) throws ActionException {
        ProtocolWrap pw = new ProtocolWrap();

        // The path is stored in the same field that holds query strings for other requests.
        pw.setGetData(CLIENT_UPDATE);
        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        JSONObject jsonObject = new JSONObject();
        try {
            // For example, version code 12 becomes {"currentVersion":12} before AESUtil.encrypt is
            // applied.
            jsonObject.put("currentVersion", versionCode);
            String data = AESUtil.encrypt(jsonObject.toString());
            // When encryption returns null or throws, the form is built with no fields and is
            // still set as the POST body.
            if (data!= null) {
                formEncodingBuilder.add("data", data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody requestBody = formEncodingBuilder.build();
        pw.setPostBody(requestBody);
        return pw;
    }
}
