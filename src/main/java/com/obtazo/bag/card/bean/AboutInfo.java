/*
 * Plain holder of four string fields with a getter and setter each and no logic; every field stays
 * null until its setter is called.
 */
package com.obtazo.bag.card.bean;

/**
 * Links of the "about us" config.
 */
public class AboutInfo {
    /**
     * Every field is a plain String; nothing here checks its format.
     */
    private String website;
    private String service;
    private String protect;
    private String userProtocol;

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getProtect() {
        return protect;
    }

    public void setProtect(String protect) {
        this.protect = protect;
    }

    public String getUserProtocol() {
        return userProtocol;
    }

    public void setUserProtocol(String userProtocol) {
        this.userProtocol = userProtocol;
    }
}
