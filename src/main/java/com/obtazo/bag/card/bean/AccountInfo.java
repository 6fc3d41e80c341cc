/*
 * Plain data holder with no logic. Each field has a setter, and all but osType also have a getter.
 * Unset strings stay null, the coordinates stay 0.0 and the three flags stay false. The three
 * boolean setters use the name setIsX, while their getters use isX.
 */
package com.obtazo.bag.card.bean;

/**
 * Logged-in member, as the server sends it and as it is kept in the preferences.
 */
public class AccountInfo {
    private String id;
    private String address;
    private String addressPre;
    private String name;
    /**
     * Kept as a plain string; this class neither checks nor changes it.
     */
    private String token;
    private String lbsRegoinId;
    private String addressRegoinId;
    /**
     * Defaults to 0.0 when never set, which cannot be told apart from a real reading of zero.
     */
    private double lng;
    private double lat;
    private String sex;
    private String email;
    /**
     * Stored exactly as the caller passes it, with no transformation in this class.
     */
    private String pwd;
    private String payPwd;
    private String clientId;
    /**
     * Has a setter but no getter.
     */
    private String osType;
    /**
     * Setter is setIsPush while the getter is isPush; any code that maps setters by name must use
     * these exact names.
     */
    private boolean push;
    private boolean pushVoice;
    private boolean vibrate;
    private String mobile;
    /**
     * Kept as text; this class does not parse or check its format.
     */
    private String birthday;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressPre() {
        return addressPre;
    }

    public void setAddressPre(String addressPre) {
        this.addressPre = addressPre;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLbsRegoinId() {
        return lbsRegoinId;
    }

    public void setLbsRegoinId(String lbsRegoinId) {
        this.lbsRegoinId = lbsRegoinId;
    }

    public String getAddressRegoinId() {
        return addressRegoinId;
    }

    public void setAddressRegoinId(String addressRegoinId) {
        this.addressRegoinId = addressRegoinId;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public boolean isPush() {
        return push;
    }

    /**
     * The parameter is named push even though the method name carries the Is prefix; the field it
     * writes is push.
     */
    public void setIsPush(boolean push) {
        this.push = push;
    }

    public boolean isPushVoice() {
        return pushVoice;
    }

    public void setIsPushVoice(boolean pushVoice) {
        this.pushVoice = pushVoice;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setIsVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
