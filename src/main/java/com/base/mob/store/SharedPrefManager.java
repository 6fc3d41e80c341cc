/*
 * Wraps three private SharedPreferences files. The user-info file holds the token; the main file
 * holds the user id, the last candidate-address update time and the loaded-from-config flag; the
 * tutorial file is handed out as is. Each save commits synchronously, so the value is persisted
 * when the call returns. Getters fall back to null, 0 or false when a key was never written.
 */
package com.base.mob.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * This class manages multiple SharepPreferences to save simple app data
 * 
 */
public class SharedPrefManager {

	private static final String MAIN_CONFIG_PREF = "main_config_pref";
	public static final String USER_INFO_PREF = "user_info_pref";
	private static final String TUTORIAL_PREF = "tutorial_pref";

	protected static final String KEY_OPENID = "openid";

	/**
	 * Read and written only in userInfoPref, while the user id and candidate keys below live in
	 * mainPref.
	 */
	public static final String KEY_USER_TOKEN = "key_user_token";
	public static final String KEY_USER_UUID = "user_uuid";
	
	public static final String KEY_LAST_UPDATE_CANDIDATE_ADDRESS_INFO_DATE = "last_update_candidate_info_date";
	public static final String KEY_LOADED_CANDIDATE_IP_FROM_CONFIG = "loaded_candidate_ip_from_config";

	protected SharedPreferences mainPref;
	protected SharedPreferences userInfoPref;
	protected SharedPreferences tutorialPref;

	public SharedPrefManager(Context context) {
		this.mainPref = context.getSharedPreferences(MAIN_CONFIG_PREF,Context.MODE_PRIVATE);
		this.userInfoPref = context.getSharedPreferences(USER_INFO_PREF, Context.MODE_PRIVATE);
		this.tutorialPref = context.getSharedPreferences(TUTORIAL_PREF, Context.MODE_PRIVATE);
	}

	/**
	 * Returned without wrapping, so callers read and write tutorial keys on it directly.
	 */
	public SharedPreferences getTutorialPref() {
		return this.tutorialPref;
	}

	/**
	 * 保存用户身份TOKEN
	 * 
	 * @param token
	 */
	public void saveToken(String token) {
		Editor editor = userInfoPref.edit();
		editor.putString(KEY_USER_TOKEN, token);
		editor.commit();
	}

	/**
	 * 获取用户身份TOKEN
	 */
	public String getToken() {
		return userInfoPref.getString(KEY_USER_TOKEN, null);
	}

	/**
	 * 清除用户身份TOKEN
	 */
	public void clearToken() {
		// Clearing writes an empty string instead of removing the key, so getToken returns ""
		// afterwards, not the null it gives before any save.
		Editor editor = userInfoPref.edit();
		editor.putString(KEY_USER_TOKEN, "");
		editor.commit();
	}

	/**
	 * 设置用户ID
	 * @param userUuid
	 */
	public void saveUserUuid(String userUuid) {
		Editor editor = mainPref.edit();
		editor.putString(KEY_USER_UUID, userUuid);
		editor.commit();
	}
	
	/**
	 * 获得用户ID
	 */
	public String getUserUuid() {
		return mainPref.getString(KEY_USER_UUID, null);
	}

	public long getLastUpdateCandidateAddressInfoDate(){
		// Returns 0 until a time has been saved for the first time.
		return mainPref.getLong(KEY_LAST_UPDATE_CANDIDATE_ADDRESS_INFO_DATE, 0);
	}
	
	public void saveLastUpdateCandidateAddressInfoDate(long lastTime) {
		Editor editor = mainPref.edit();
		editor.putLong(KEY_LAST_UPDATE_CANDIDATE_ADDRESS_INFO_DATE, lastTime);
		editor.commit();
	}

	public boolean getLoadedCandidateIPFromConfig() {
		return mainPref.getBoolean(KEY_LOADED_CANDIDATE_IP_FROM_CONFIG, false);
	}
	
	/**设置标记表示已经从配置中加载过候选ip地址*/
	public void setLoadedCandidateIPFromConfig(boolean loaded) {
		// Chained editor; as in the other savers, the boolean that commit returns is ignored.
		mainPref.edit().putBoolean(KEY_LOADED_CANDIDATE_IP_FROM_CONFIG, loaded).commit();
	}
	
}
