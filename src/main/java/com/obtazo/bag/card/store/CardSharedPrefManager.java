/*
 * Persists the signed-in account's profile, token, location, passwords and push settings in a
 * private SharedPreferences file named by USER_INFO_PREF. saveAccountInfo writes a whole
 * AccountInfo in one commit. getAccountInfo rebuilds one from the same keys, with empty-string,
 * zero and false defaults, and clearAccountInfo overwrites those keys with the same defaults. The
 * single-field setters and getters use the same keys, so they see values written by the
 * whole-record methods and the reverse. Every write uses commit, which writes to storage before
 * returning.
 */
package com.obtazo.bag.card.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.mob.store.SharedPrefManager;
import com.base.mob.util.StringUtil;
import com.base.mob.util.security.AESUtil;
import com.obtazo.bag.card.bean.AccountInfo;

public class CardSharedPrefManager extends SharedPrefManager {

    /**
     * Name of the preference file; changing it would leave previously stored data unread.
     */
    public static final String USER_INFO_PREF="user_info_pref";

    /**
     * These key strings are what is on disk, so changing a value loses whatever was stored under
     * the old key.
     */
    public static final String KEY_USER_ID = "key_user_id";
    public static final String KEY_USER_BIRTH = "key_user_birth";
    public static final String KEY_USER_NAME = "key_user_name";
    public static final String KEY_USER_SEX = "key_user_sex";
    public static final String KEY_USER_EMAIL = "key_user_email";
    public static final String KEY_USER_ADDRESS_PRE = "key_user_address_pre";
    public static final String KEY_USER_ADDRESS = "key_user_address";
    public static final String KEY_USER_MOBILE = "key_user_mobile";
    public static final String KEY_USER_ADDRESS_REGOIN_ID = "key_user_address_regoin_id";
    public static final String KEY_USER_LBS_REGOIN_ID = "key_user_lbs_regoin_id";
    public static final String KEY_USER_LAT = "key_user_lat";
    public static final String KEY_USER_LNG = "key_user_lng";
    public static final String KEY_USER_PWD = "key_user_pwd";
    public static final String KEY_USER_PAY_PWD = "key_user_pay_pwd";
    public static final String KEY_USER_CLIENT_ID = "key_user_client_id";
    public static final String KEY_USER_IS_PUSH = "key_user_is_push";
    public static final String KEY_USER_IS_PUSH_VOICE = "key_user_is_push_voice";
    public static final String KEY_USER_IS_PUSH_VIBRATE = "key_user_is_push_vibrate";

    /**
     * Handle opened once in the constructor and shared by every method here.
     */
    private SharedPreferences userInfoPref;

    public CardSharedPrefManager(Context context) {
        super(context);
        userInfoPref = context.getSharedPreferences(USER_INFO_PREF, Context.MODE_PRIVATE);
    }

    public void saveAccountInfo(AccountInfo accountInfo){
        SharedPreferences.Editor editor = userInfoPref.edit();
        editor.putString(KEY_USER_ID,accountInfo.getId());
        editor.putString(KEY_USER_BIRTH,accountInfo.getBirthday());
        // The token key is written as a literal here, in clearAccountInfo and in getAccountInfo,
        // and all three must stay identical.
        editor.putString("key_user_token",accountInfo.getToken());
        editor.putString(KEY_USER_NAME,accountInfo.getName());
        editor.putString(KEY_USER_SEX,accountInfo.getSex());
        editor.putString(KEY_USER_ADDRESS,accountInfo.getAddress());
        editor.putString(KEY_USER_ADDRESS_PRE,accountInfo.getAddressPre());
        editor.putString(KEY_USER_MOBILE,accountInfo.getMobile());
        editor.putString(KEY_USER_EMAIL,accountInfo.getEmail());
        editor.putString(KEY_USER_LBS_REGOIN_ID,accountInfo.getLbsRegoinId());
        editor.putString(KEY_USER_ADDRESS_REGOIN_ID,accountInfo.getAddressRegoinId());
        // SharedPreferences has no double type, so each coordinate is stored as its raw 64-bit
        // pattern. getAccountInfo reverses this with longBitsToDouble and gets the exact value
        // back; for example, 0.0 is stored as 0L and read back as 0.0.
        editor.putLong(KEY_USER_LAT,Double.doubleToLongBits(accountInfo.getLat()));
        editor.putLong(KEY_USER_LNG,Double.doubleToLongBits(accountInfo.getLng()));
        editor.putString(KEY_USER_PWD, encrypt(accountInfo.getPwd()));
        editor.putString(KEY_USER_PAY_PWD,encrypt(accountInfo.getPayPwd()));
        editor.putString(KEY_USER_CLIENT_ID, accountInfo.getClientId());
        editor.putBoolean(KEY_USER_IS_PUSH, accountInfo.isPush());
        editor.putBoolean(KEY_USER_IS_PUSH_VOICE,accountInfo.isPushVoice());
        editor.putBoolean(KEY_USER_IS_PUSH_VIBRATE,accountInfo.isVibrate());
        editor.commit();
    }

    // Passwords are stored encrypted, as savePayPwd's callers store the pay password; an empty one
    // stays empty, so getPayPwd still tells whether a pay password is set.
    private static String encrypt(String pwd) {
        return StringUtil.isEmptyString(pwd) ? "" : AESUtil.encrypt(pwd);
    }

    /**
     * Writes only the six editable profile fields; id, token, mobile, location, passwords and push
     * flags keep their stored values.
     */
    public void updateUserInfo(String name,String birth,String sex,String addessPre,String address,String email){
        SharedPreferences.Editor editor = userInfoPref.edit();
        editor.putString(KEY_USER_NAME,name);
        editor.putString(KEY_USER_BIRTH,birth);
        editor.putString(KEY_USER_SEX,sex);
        editor.putString(KEY_USER_ADDRESS_PRE,addessPre);
        editor.putString(KEY_USER_ADDRESS,address);
        editor.putString(KEY_USER_EMAIL,email);
        editor.commit();
    }

    /**
     * Each flag setter commits the one key that getAccountInfo also reads into the matching
     * AccountInfo flag.
     */
    public void savePushConfig(boolean isPush){
        SharedPreferences.Editor editor = userInfoPref.edit();
        editor.putBoolean(KEY_USER_IS_PUSH, isPush);
        editor.commit();
    }

    /**
     * An unset flag reads as false, the same value clearAccountInfo writes.
     */
    public boolean isPush(){
        return userInfoPref.getBoolean(KEY_USER_IS_PUSH,false);
    }

    public void saveVoiceConfig(boolean isVoice){
        SharedPreferences.Editor editor = userInfoPref.edit();
        editor.putBoolean(KEY_USER_IS_PUSH_VOICE, isVoice);
        editor.commit();
    }

    public boolean isPushVoice(){
        return userInfoPref.getBoolean(KEY_USER_IS_PUSH_VOICE,false);
    }

    public void saveVibrateConfig(boolean isVibrate){
        SharedPreferences.Editor editor = userInfoPref.edit();
        editor.putBoolean(KEY_USER_IS_PUSH_VIBRATE, isVibrate);
        editor.commit();
    }

    public boolean isPushVibrate(){
        return userInfoPref.getBoolean(KEY_USER_IS_PUSH_VIBRATE,false);
    }

    /**
     * Writes payPwd as given, without the encrypt step that saveAccountInfo applies, so the stored
     * form depends on which method wrote it.
     */
    public void savePayPwd(String payPwd){
        SharedPreferences.Editor editor = userInfoPref.edit();
        editor.putString(KEY_USER_PAY_PWD, payPwd);
        editor.commit();
    }

    /**
     * Updates only the mobile key, which getMobile and getAccountInfo both read.
     */
    public void saveMobile(String mobile){
        SharedPreferences.Editor editor = userInfoPref.edit();
        editor.putString(KEY_USER_MOBILE, mobile);
        editor.commit();
    }

    public String getMobile(){
        return userInfoPref.getString(KEY_USER_MOBILE,"");
    }

    /**
     * Returns the stored form without decrypting it; an empty string means no pay password is
     * stored.
     */
    public String getPayPwd(){
        return userInfoPref.getString(KEY_USER_PAY_PWD,"");
    }

    /**
     * Instead of removing keys, this writes the same defaults the getters use. After it,
     * getAccountInfo returns a blank record with empty strings, 0.0 coordinates and false flags.
     */
    public void clearAccountInfo(){
        SharedPreferences.Editor editor = userInfoPref.edit();
        editor.putString(KEY_USER_ID,"");
        editor.putString(KEY_USER_BIRTH,"");
        editor.putString("key_user_token", "");
        editor.putString(KEY_USER_NAME,"");
        editor.putString(KEY_USER_SEX,"");
        editor.putString(KEY_USER_ADDRESS, "");
        editor.putString(KEY_USER_ADDRESS_PRE,"");
        editor.putString(KEY_USER_MOBILE, "");
        editor.putString(KEY_USER_EMAIL, "");
        editor.putString(KEY_USER_LBS_REGOIN_ID,"");
        editor.putString(KEY_USER_ADDRESS_REGOIN_ID, "");
        // Long 0 is the bit pattern of 0.0, so the coordinates read back as 0.0.
        editor.putLong(KEY_USER_LAT, 0);
        editor.putLong(KEY_USER_LNG, 0);
        editor.putString(KEY_USER_PWD,"");
        editor.putString(KEY_USER_PAY_PWD,"");
        editor.putString(KEY_USER_CLIENT_ID, "");
        editor.putBoolean(KEY_USER_IS_PUSH,false);
        editor.putBoolean(KEY_USER_IS_PUSH_VOICE, false);
        editor.putBoolean(KEY_USER_IS_PUSH_VIBRATE,false);
        editor.commit();
    }

    /**
     * Builds a new AccountInfo on every call. pwd and payPwd come back in stored form, which is
     * encrypted when saveAccountInfo wrote them, because nothing here decrypts.
     */
    public AccountInfo getAccountInfo(){
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setId(userInfoPref.getString(KEY_USER_ID, ""));
        accountInfo.setBirthday(userInfoPref.getString(KEY_USER_BIRTH, ""));
        accountInfo.setToken(userInfoPref.getString("key_user_token", ""));
        accountInfo.setName(userInfoPref.getString(KEY_USER_NAME, ""));
        accountInfo.setSex(userInfoPref.getString(KEY_USER_SEX, ""));
        accountInfo.setAddress(userInfoPref.getString(KEY_USER_ADDRESS, ""));
        accountInfo.setAddressPre(userInfoPref.getString(KEY_USER_ADDRESS_PRE, ""));
        accountInfo.setEmail(userInfoPref.getString(KEY_USER_EMAIL, ""));
        accountInfo.setMobile(userInfoPref.getString(KEY_USER_MOBILE, ""));
        accountInfo.setLbsRegoinId(userInfoPref.getString(KEY_USER_LBS_REGOIN_ID, ""));
        accountInfo.setAddressRegoinId(userInfoPref.getString(KEY_USER_ADDRESS_REGOIN_ID, ""));
        accountInfo.setLat(Double.longBitsToDouble(userInfoPref.getLong(KEY_USER_LAT, 0)));
        accountInfo.setLng(Double.longBitsToDouble(userInfoPref.getLong(KEY_USER_LNG, 0)));
        accountInfo.setPwd(userInfoPref.getString(KEY_USER_PWD, ""));
        accountInfo.setPayPwd(userInfoPref.getString(KEY_USER_PAY_PWD, ""));
        accountInfo.setClientId(userInfoPref.getString(KEY_USER_CLIENT_ID, ""));
        accountInfo.setIsPush(userInfoPref.getBoolean(KEY_USER_IS_PUSH, false));
        accountInfo.setIsPushVoice(userInfoPref.getBoolean(KEY_USER_IS_PUSH_VOICE, false));
        accountInfo.setIsVibrate(userInfoPref.getBoolean(KEY_USER_IS_PUSH_VIBRATE, false));
        return accountInfo;
    }
}
