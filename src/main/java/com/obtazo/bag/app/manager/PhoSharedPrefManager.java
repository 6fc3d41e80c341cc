/*
 * Stores the user's push-notification switches and a first-run guide flag. The switches live in a
 * separate preferences file, setting_pref, opened in the constructor, while the guide flag goes
 * into mainPref from the base class. Every save uses commit, which writes synchronously and blocks
 * until the write finishes.
 */
package com.obtazo.bag.app.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.mob.store.SharedPrefManager;

public class PhoSharedPrefManager extends SharedPrefManager {

	public PhoSharedPrefManager(Context context) {
		super(context);
		// MODE_PRIVATE keeps this file readable only by this app.
		settingPref = context.getSharedPreferences(
				SETTING_PREF, Context.MODE_PRIVATE);
	}

	public static final String SETTING_PREF = "setting_pref";
	// 是否接收推送信息
	public static final String KEY_RECEIVE_NOTICE = "key_receive_notice";
	// 是否允许收到推送消息响铃
	public static final String KEY_ALLOW_RING = "key_allow_ring";
	// 是否允许收到推送消息振动
	public static final String KEY_ALLOW_VIBRATE = "key_allow_vibrate";

    // 是否已经显示过引导页
    public static final String KEY_ALREADY_SHOW_GUIDE = "already_show_guide";


	private SharedPreferences settingPref;

	public void saveReceiveNotice(boolean receive) {
		SharedPreferences.Editor editor = settingPref.edit();
		editor.putBoolean(KEY_RECEIVE_NOTICE, receive);
		editor.commit();
	}

	public boolean isAllowedReceivedNotice() {
		// All three notification switches default to true, so a fresh install allows notices, ring
		// and vibration until the user turns them off.
		return settingPref.getBoolean(KEY_RECEIVE_NOTICE, true);
	}

	/** 保存是否允许推送消息提示音 */
	public void saveAllowedRing(boolean allow) {
		SharedPreferences.Editor editor = settingPref.edit();
		editor.putBoolean(KEY_ALLOW_RING, allow);
		editor.commit();
	}

	/** 获取是否允许推送消息提示音 */
	public boolean isAllowedRing() {
		return settingPref.getBoolean(KEY_ALLOW_RING, true);
	}

	/** 保存是否允许推送消息振动 */
	public void saveAllowVibrate(boolean allow) {
		SharedPreferences.Editor editor = settingPref.edit();
		editor.putBoolean(KEY_ALLOW_VIBRATE, allow);
		editor.commit();
	}

	/** 获取是否允许推送消息振动 */
	public boolean isAllowedVibrate() {
		return settingPref.getBoolean(KEY_ALLOW_VIBRATE, true);
	}

	/** 标示是否已经显示过引导页 */
	public void saveShowGuide() {
		SharedPreferences.Editor editor = mainPref.edit();
		editor.putBoolean(KEY_ALREADY_SHOW_GUIDE, true);
		editor.commit();
	}

	/** 获取标示是否已经显示过引导页 */
	public Boolean hasShowGuide() {
		// Defaults to false, and saveShowGuide only ever writes true, so once set the flag stays
		// set; the boxed result is never null here.
		return mainPref.getBoolean(KEY_ALREADY_SHOW_GUIDE, false);
	}

}
