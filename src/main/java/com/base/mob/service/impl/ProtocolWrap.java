/*
 * Holds the settings for one request that the request service reads: the query string or path, an
 * optional POST body, headers, host, two timeouts, a retry flag and an HTTPS keystore. It only
 * stores values and applies none of them itself. Unless a setter is called, the timeouts are -1,
 * retry is true and the other fields are null.
 */
package com.base.mob.service.impl;

import com.squareup.okhttp.RequestBody;

import java.security.KeyStore;
import java.util.Map;

/**
 * 端请求参数
 */
public class ProtocolWrap {

    /**
     * Holds either a query string such as "ac=serverDomainIpList" or a relative path, as
     * MobProtocolFactory sets it.
     */
    private String getData;
    /**
     * Null unless set. In MobProtocolFactory only the update check sets it.
     */
    private RequestBody postBody;
    private Map<String, String> headerValues;
    private String host;

    /**
     * Both timeouts stay -1 until a setter is called, and the value is passed on as given.
     */
    private int connectTimeout = -1;
    private int soTimeout = -1;

    /**
     * Retry is enabled by default and must be turned off explicitly.
     */
    private boolean reTry = true;
    private KeyStore httpsKeyStore;


    public String getGetData() {
        return getData;
    }

    public void setGetData(String getData) {
        this.getData = getData;
    }

    public void setPostBody(RequestBody body) {
        this.postBody = body;
    }

    public RequestBody getPostBody() {
        return postBody;
    }

    public Map<String, String> getHeaderValues() {
        return headerValues;
    }

    public void setHeaderValues(Map<String, String> headerValues) {
        this.headerValues = headerValues;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getSoTimeout() {
        return soTimeout;
    }

    public void setSoTimeout(int soTimeout) {
        this.soTimeout = soTimeout;
    }

    public boolean isReTry() {
        return reTry;
    }

    public void setReTry(boolean reTry) {
        this.reTry = reTry;
    }

    public KeyStore getHttpsKeyStore() {
        return httpsKeyStore;
    }

    public void setHttpsKeyStore(KeyStore httpsKeyStore) {
        this.httpsKeyStore = httpsKeyStore;
    }

    /**
     * Every field is written out, including headers, host and keystore, each through its own
     * toString.
     */
    @Override
    public String toString() {
        return "ProtocolWrap{" +
                "getData='" + getData + '\'' +
                ", postBody=" + postBody +
                ", headerValues=" + headerValues +
                ", host='" + host + '\'' +
                ", connectTimeout=" + connectTimeout +
                ", soTimeout=" + soTimeout +
                ", reTry=" + reTry +
                ", httpsKeyStore=" + httpsKeyStore +
                '}';
    }
}
