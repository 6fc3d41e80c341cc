/*
 * Shows account settings: switches for notifications, ring and vibration, plus rows for checking a
 * client update, clearing the web view cache and logging out. A switch tap does not save anything
 * locally. It sends the flipped value to the server through the card module's service wrapper,
 * with this activity as result receiver. receiveResult stores the new value in AccountManager only
 * when the task status is 0. It then re-reads all three switches from getUserInfo.
 */
package com.obtazo.bag.app.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.mob.service.ActionException;
import com.base.mob.task.IResultReceiver;
import com.base.mob.task.mark.ATaskMark;
import com.obtazo.bag.app.BaseActivity;
import com.obtazo.bag.app.R;
import com.obtazo.bag.card.CardModule;
import com.obtazo.bag.card.bean.AccountInfo;
import com.obtazo.bag.card.store.AccountManager;
import com.obtazo.bag.card.task.mark.PushReceiveTaskMark;
import com.obtazo.bag.card.task.mark.PushRingTaskMark;
import com.obtazo.bag.card.task.mark.PushVibrateTaskMark;

public class SettingFrame extends BaseActivity implements View.OnClickListener, IResultReceiver {

    private CardModule cardModule;
    private AccountManager accountManager;

    private SwitchCompat noticeSwitch;
    private SwitchCompat ringSwitch;
    private SwitchCompat vibrateSwitch;
    private Button mLogoutBtn;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_frame);

        cardModule = imContext.getCardModule();
        // Both fields are set before initView, which reads account info to set the switches.
        accountManager = cardModule.getAccountManager();

        initView();
    }

    @Override protected String getToolBarTitle() {
        return getString(R.string.setting_toolbar_title);
    }

    private void initView() {
        noticeSwitch = (SwitchCompat) findViewById(R.id.notice_switch);
        noticeSwitch.setOnClickListener(this);
        ringSwitch = (SwitchCompat) findViewById(R.id.ring_switch);
        ringSwitch.setOnClickListener(this);
        vibrateSwitch = (SwitchCompat) findViewById(R.id.vibrate_switch);
        vibrateSwitch.setOnClickListener(this);
        View clientUpdate = findViewById(R.id.client_update_layout);
        clientUpdate.setOnClickListener(this);
        View clearCache = findViewById(R.id.clear_cache_layout);
        clearCache.setOnClickListener(this);
        TextView versionLabel = (TextView) findViewById(R.id.version_label);
        // The version from the device config fills the label's format argument.
        versionLabel.setText(getString(R.string.setting_version_label, imContext.getDeviceConfig().getVersion()));

        ImageView redTips = (ImageView) findViewById(R.id.red_tips);
        // The red dot reflects update info known when the screen is built, and nothing on this
        // screen refreshes it later.
        if (imContext.getClientUpdateManager().getClientUpdateInfo() != null) {
            redTips.setVisibility(View.VISIBLE);
        }else{
            redTips.setVisibility(View.GONE);
        }

        updateCheckStatus();

        mLogoutBtn = (Button) findViewById(R.id.logout_btn);
        mLogoutBtn.setOnClickListener(this);
    }

    private void updateCheckStatus() {
        // With no account info the switches are left as they are, which on first build means their
        // layout defaults.
        AccountInfo accountInfo = accountManager.getUserInfo();
        if (accountInfo != null) {
            noticeSwitch.setChecked(accountInfo.isPush());
            ringSwitch.setChecked(accountInfo.isPushVoice());
            vibrateSwitch.setChecked(accountInfo.isVibrate());
        }
    }

    /**
     * By the time a switch tap reaches this method, the SwitchCompat has already flipped its own
     * check mark. updateCheckStatus in receiveResult later sets it back from stored account info.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.notice_switch :
                updatePushSwitch();
                break;
            case R.id.ring_switch:
                updateRingSwitch();
                break;
            case R.id.vibrate_switch:
                updateVibrateSwitch();
                break;
            case R.id.client_update_layout:
                imContext.checkClientUpdate(true, true);
                break;
            case R.id.clear_cache_layout:
                imContext.clearWebViewCache();
                Toast.makeText(imContext, getString(R.string.setting_clear_cache_success), Toast.LENGTH_SHORT).show();
                break;
            case R.id.logout_btn:
                // Logging out comes before opening login, and finish removes settings from the
                // back stack.
                imContext.logoutCurrentUser();
                imContext.getPhoManager().showLoginFrame();
                finish();
                break;
            default:
                break;
        }
    }

    // Each switch requests the opposite of the currently stored state ("1" on, "0" off)
    private void updatePushSwitch(){
        final String pushOn = accountManager.isPush() ? "0" : "1";
        // The requested value is stored on the task mark so receiveResult can tell whether on or
        // off was asked for.
        PushReceiveTaskMark taskMark = cardModule.getTaskMarkPool().getPushReceiveTaskMark(pushOn);
        cardModule.getServiceWrapper().updatePushSwitch(this, taskMark, pushOn);
    }

    private void updateRingSwitch(){
        final String pushOn = accountManager.isPushVoice() ? "0" : "1";
        PushRingTaskMark taskMark = cardModule.getTaskMarkPool().getPushRingTaskMark(pushOn);
        cardModule.getServiceWrapper().updatePushRingSwitch(this, taskMark, pushOn);
    }

    private void updateVibrateSwitch(){
        final String isVibrate = accountManager.isPushVibrate() ? "0" : "1";
        PushVibrateTaskMark taskMark = cardModule.getTaskMarkPool().getPushVibreateTaskMark(isVibrate);
        cardModule.getServiceWrapper().updatePushVibrateSwitch(this, taskMark, isVibrate);
    }

    /**
     * Each branch reads the requested value from its mark rather than the switch. For example, a
     * PushReceiveTaskMark holding "0" that succeeds stores false and shows the "off" message. A
     * failure shows the same fail text for either direction and stores nothing.
     */
    @Override public void receiveResult(ATaskMark taskMark, ActionException exception, Object trackerResult) {
        if (taskMark instanceof PushReceiveTaskMark) {
            boolean isPush = "1".equals(((PushReceiveTaskMark) taskMark).getPushOn());
            if (isPush) {
                if (taskMark.getTaskStatus() == 0) {
                    accountManager.savePushConfig(true);
                    Toast.makeText(imContext, getString(R.string.setting_notice_update_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(imContext, getString(R.string.setting_notice_update_fail), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (taskMark.getTaskStatus() == 0) {
                    accountManager.savePushConfig(false);
                    Toast.makeText(imContext, getString(R.string.setting_notice_update_success_off), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(imContext, getString(R.string.setting_notice_update_fail), Toast.LENGTH_SHORT).show();
                }
            }
        }

        // Ring follows the same pattern, saving through saveVoiceConfig.
        if (taskMark instanceof PushRingTaskMark) {
            boolean isSoundOn = "1".equals(((PushRingTaskMark) taskMark).getPushRingOn());
            if (isSoundOn) {
                if (taskMark.getTaskStatus() == 0) {
                    accountManager.saveVoiceConfig(true);
                    Toast.makeText(imContext, getString(R.string.setting_ring_update_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(imContext, getString(R.string.setting_ring_update_fail), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (taskMark.getTaskStatus() == 0) {
                    accountManager.saveVoiceConfig(false);
                    Toast.makeText(imContext, getString(R.string.setting_ring_update_success_off), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(imContext, getString(R.string.setting_ring_update_fail), Toast.LENGTH_SHORT).show();
                }
            }
        }

        // Vibration follows the same pattern, saving through saveVibrateConfig.
        if (taskMark instanceof PushVibrateTaskMark) {
            boolean isVibreate = "1".equals(((PushVibrateTaskMark) taskMark).getPushVibrateOn());
            if (isVibreate) {
                if (taskMark.getTaskStatus() == 0) {
                    accountManager.saveVibrateConfig(true);
                    Toast.makeText(imContext, getString(R.string.setting_vibrate_update_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(imContext, getString(R.string.setting_vibrate_update_fail), Toast.LENGTH_SHORT).show();
                }
            } else {
                if (taskMark.getTaskStatus() == 0) {
                    accountManager.saveVibrateConfig(false);
                    Toast.makeText(imContext, getString(R.string.setting_vibrate_update_success_off), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(imContext, getString(R.string.setting_vibrate_update_fail), Toast.LENGTH_SHORT).show();
                }
            }
        }

        // Runs after every result, including mark types not handled above, so the switches are
        // re-synced with stored account info.
        updateCheckStatus();
    }
}
