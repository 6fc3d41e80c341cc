/*
 * Shows an update prompt with the version, update time and release notes that ClientUpdateManager
 * holds. The accept button's label depends on whether the download is finished. A tap then starts
 * the download, installs the saved file or retries the download, and closes the screen. If no
 * update info exists, the screen shows a toast and closes at once, and message 4502 also closes
 * it.
 */
package com.obtazo.bag.app.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.base.mob.ClientUpdateManager;
import com.base.mob.bean.ClientUpdateDownloadItem;
import com.base.mob.bean.ClientUpdateInfo;
import com.base.mob.util.SoftwareUtil;
import com.obtazo.bag.app.BaseActivity;
import com.obtazo.bag.app.R;

public class ClientUpdateFrame extends BaseActivity implements View.OnClickListener {

    private ClientUpdateManager clientUpdateManager;
    /**
     * Read again in doUpdateClient, so a tap acts on the download's state at the time of the tap
     * and not when the screen opened.
     */
    private ClientUpdateDownloadItem clientUpdateDownloadItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_update_page);
        clientUpdateManager = imContext.getClientUpdateManager();
        doInitUpdateFrame();
    }

    private void doInitUpdateFrame() {
        ClientUpdateInfo clientUpdateInfo = clientUpdateManager.getClientUpdateInfo();
        if (clientUpdateInfo != null) {
            TextView vesionLabel = (TextView) findViewById(R.id.versionLabel);
            String textVersion = getString(R.string.version_colon, clientUpdateInfo.getVersionCode());
            SpannableString spannableVersion = new SpannableString(textVersion);
            // Only the text from index 5 to the end is colored green, and the first five
            // characters keep the default color.
            spannableVersion.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dialog_text_green_color)), 5, textVersion.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            vesionLabel.setText(spannableVersion);

            TextView updateTimeLable = (TextView) findViewById(R.id.update_time_lable);
            String updateTime = getString(R.string.client_update_time, clientUpdateInfo.getUpdateTime());
            SpannableString spannableTime = new SpannableString(updateTime);
            // The time string uses the same offset, so its first five characters also stay
            // uncolored.
            spannableTime.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dialog_text_green_color)), 5, updateTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            updateTimeLable.setText(spannableTime);

            TextView describeLabel = (TextView) findViewById(R.id.describeLabel);
            // The release notes are appended to the prefix string with no separator.
            describeLabel.setText(getString(R.string.update_imprint) + clientUpdateInfo.getContent());

            clientUpdateDownloadItem = clientUpdateManager.getClientUpdateDownloadItem();
            TextView acceptButton = (TextView) findViewById(R.id.acceptButton);
            // state 3: the download has finished and can be installed
            if(clientUpdateDownloadItem != null && clientUpdateDownloadItem.getState() == 3){
                acceptButton.setText(getResources().getString(R.string.install_in_ota_dialog));
            }else{
                acceptButton.setText(getResources().getString(R.string.update_in_ota_dialog));
            }
            acceptButton.setOnClickListener(this);
            findViewById(R.id.cancelButton).setOnClickListener(this);
        } else {
            // When no update info exists, no button listeners are set, and the activity finishes
            // right after the toast.
            Toast.makeText(imContext, R.string.ota_update_failed_toast_text, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected boolean isShowToolBar() {
        // The prompt is laid out without the base activity's toolbar.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acceptButton:
                doUpdateClient();
                // The screen closes after every accept tap, whichever branch doUpdateClient takes.
                finish();
                break;
            case R.id.cancelButton:
                finish();
                break;
        }
    }

    @Override
    public void subHandleMessage(Message msg) {
        // Messages are ignored while finishing, so a 4502 that arrives after a button tap does not
        // call finish a second time.
        if (!isFinishing()) {
            switch (msg.what) {
                case 4502:
                    finish();
                    break;
                default:
                    super.subHandleMessage(msg);
                    break;
            }
        }

    }

    private void doUpdateClient() {
        clientUpdateDownloadItem = clientUpdateManager.getClientUpdateDownloadItem();
        if (clientUpdateDownloadItem == null) {
            // With no download item there is nothing to install or retry, so a new download
            // request is made.
            clientUpdateManager.handleClientUpdateDownloadRequest();
        } else if(clientUpdateDownloadItem.getState() == 3){
            SoftwareUtil.installSoftwareBySystem(this, clientUpdateDownloadItem.getSavePath());
        }else{
            // Any item that is not in state 3 is retried instead of being installed.
            clientUpdateManager.handleClientUpdateDownloadRetry();
        }
        // The update notification is cleared on every path, whether the tap started, retried or
        // installed.
        imContext.getNotifyManager().clearNotify(R.id.notify_client_update_info);
    }
}
