/*
 * Application object that connects the framework base class to this app's managers. Most getters
 * hand back objects from mBeanManager, and the card submodule is looked up by the name
 * card_module. handleBusinessMessage dispatches numeric message codes to logout, client-update
 * download and notification, and message-count handling. The client-update, about-info and
 * message-count requests each return early when there is no network connection. Their results come
 * back through receiveResult, which posts further messages or shows the update screen.
 */
package com.obtazo.bag.app;

import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.base.mob.AMApplication;
import com.base.mob.bean.ClientUpdateDownloadItem;
import com.base.mob.bean.ClientUpdateInfo;
import com.base.mob.service.ActionException;
import com.base.mob.task.mark.ATaskMark;
import com.base.mob.task.mark.ClientUpdateTaskMark;
import com.base.mob.util.MobUtil;
import com.base.mob.util.SoftwareUtil;
import com.base.mob.util.network.NetworkInfoParser;
import com.obtazo.bag.app.bean.PhoContextConfig;
import com.obtazo.bag.app.cache.PhoRawCache;
import com.obtazo.bag.app.manager.AuthManager;
import com.obtazo.bag.app.manager.NotifyManager;
import com.obtazo.bag.app.manager.PhoBeanManager;
import com.obtazo.bag.app.manager.PhoManager;
import com.obtazo.bag.app.manager.PhoSharedPrefManager;
import com.obtazo.bag.app.task.PhoServiceWrapper;
import com.obtazo.bag.app.task.PhoTaskMarkPool;
import com.obtazo.bag.app.ui.activity.ClientUpdateFrame;
import com.obtazo.bag.card.CardModule;
import com.obtazo.bag.card.task.mark.AboutTaskMark;
import com.obtazo.bag.card.task.mark.MessageCountTaskMark;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class CardApplication extends AMApplication<PhoBeanManager, PhoSharedPrefManager,
        PhoServiceWrapper, PhoTaskMarkPool, PhoContextConfig> {

    /**
     * Supplies the bean manager; the getters below read their objects from mBeanManager.
     */
    @Override
    protected PhoBeanManager createBeanManager() {
        return new PhoBeanManager(this);
    }

    @Override
    public PhoSharedPrefManager getSharedPrefManager() {
        return mBeanManager.getPhoSharedPrefManager();
    }

    @Override
    public PhoServiceWrapper getServiceWrapper() {
        return mBeanManager.getPhoServiceWrapper();
    }

    @Override
    public PhoTaskMarkPool getTaskMarkPool() {
        return mBeanManager.getPhoTaskMarkPool();
    }

    @Override
    public PhoContextConfig getContextConfig() {
        return mBeanManager.getPhoContextConfig();
    }

    public PhoManager getPhoManager() {
        return mBeanManager.getPhoManager();
    }

    public NotifyManager getNotifyManager() {
        return mBeanManager.getNotifyManager();
    }

    public AuthManager getAuthManager() {
        return mBeanManager.getAuthManager();
    }

    /**
     * Remote processes get no extra setup here.
     */
    @Override
    protected void onRemoteProcessInit(String processName) throws Exception {

    }

    @Override
    protected void initMApplication() throws Exception {
        super.initMApplication();
    }

    // Reads the root path name from the bundled config asset.
    @Override
    protected void initContextConfig() throws Exception {
        // The asset is read line by line and the lines are joined with no separators before
        // parsing. Any failure, such as a missing asset or bad JSON, is only printed and leaves
        // the root path name unset. A missing rp key does not throw, because optString returns a
        // default instead.
        PhoContextConfig contextConfig = getContextConfig();
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(getAssets().open("cconfig.json")));

            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            JSONObject cJson = new JSONObject(sb.toString());
            String rootPathName = cJson.optString("rp");
            contextConfig.setRootPathName(rootPathName);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing happens in finally, so the asset stream is released on both the success and
            // the failure path.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public String getModulesConfigName() {
        return "modules.json";
    }

    @Override
    public String getAddressConfigName() {
        return null;
    }

    @Override
    public int getClientMark() {
        return 0;
    }

    @Override
    public int getClientType() {
        return 0;
    }

    @Override
    public String getToken() {
        return getSharedPrefManager().getToken();
    }

    @Override
    public String getUserId_2() {
        return null;
    }

    public CardModule getCardModule() {
        // The submodule is looked up by name on every call, and every card-related call in this
        // class goes through it.
        return (CardModule) getSubModule("card_module");
    }

    public PhoRawCache getPhoRawCache() {
        return mBeanManager.getPhoRawCache();
    }

    @Override
    protected void subHandleMessage(Message msg) {

    }

    @Override
    protected void handleBusinessMessage(Message msg) {

        // Codes not listed here are ignored.
        switch (msg.what) {
            // 101 logs the user out, then opens the login screen.
            case 101:
                logoutCurrentUser();
                getPhoManager().showLoginFrame();
                break;
            // 5501 starts a fresh download when no download item exists yet, and otherwise retries
            // the existing one.
            case 5501: {
                ClientUpdateDownloadItem clientUpdateDownloadItem =
                        getClientUpdateManager().getClientUpdateDownloadItem();
                if (clientUpdateDownloadItem == null) {
                    getClientUpdateManager().handleClientUpdateDownloadRequest();
                } else {
                    getClientUpdateManager().handleClientUpdateDownloadRetry();
                }
                break;
            }
            case 5502:
                getClientUpdateManager().handleClientUpdateDownloadRetry();
                break;
            // 106 and 109 share handling: the download-start notification is shown only if a
            // download item exists.
            case 106:
            case 109: {
                ClientUpdateDownloadItem clientUpdateDownloadItem = getClientUpdateManager().getClientUpdateDownloadItem();
                if (clientUpdateDownloadItem != null) {
                    getNotifyManager().notifyClientUpdateDownloadStart(clientUpdateDownloadItem);
                }
                break;
            }
            // 107 takes the item from msg.obj rather than from the update manager; the item is
            // only null-checked and is not passed to the notifier.
            case 107: {
                ClientUpdateDownloadItem clientUpdateDownloadItem = (ClientUpdateDownloadItem) msg.obj;
                if (clientUpdateDownloadItem != null) {
                    getNotifyManager().notifyClientUpdateStop();
                }
                break;
            }
            // 108 notifies completion first, then hands the saved package path to the system
            // installer.
            case 108: {
                ClientUpdateDownloadItem clientUpdateDownloadItem = (ClientUpdateDownloadItem) msg.obj;
                if (clientUpdateDownloadItem != null) {
                    getNotifyManager().notifyClientUpdateDownloaded(clientUpdateDownloadItem);
                    SoftwareUtil.installSoftwareBySystem(this, clientUpdateDownloadItem.getSavePath());
                }
                break;
            }
            // 18018 refreshes about info, and 4503 refreshes the message count.
            case 18018:
                handlePreviewOver();
                break;
            case 4503:
                getMessageCount();
                break;
        }
    }

    /**
     * Clears the saved token, the account info and the four card caches, then refreshes about info
     * and posts message 4502.
     */
    public void logoutCurrentUser() {
        getCardModule().saveToken(null);
        getCardModule().getCardSharedPrefManager().clearAccountInfo();
        // Because the cache clears share one try block, an exception in one cache skips the clears
        // after it, but the rest of the logout still runs.
        try {
            getCardModule().getCardItemCache().clearCache();
            getCardModule().getCouponItemCache().clearCache();
            getCardModule().getCardDetailCache().clearCache();
            getCardModule().getCardRawCache().clearCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        checkForLongLive(true);
        getAboutInfo();
        Message msg = Message.obtain();
        msg.what = 4502;
        handleMobMessage(msg);
    }

    /**
     * Runs for message 18018; getAboutInfo makes no request when offline.
     */
    private void handlePreviewOver(){
        NetworkInfoParser.isNetConnect(this);
        getAboutInfo();
    }

    /**
     * isNeedCheckNetState lets a caller skip the connectivity check. isShow marks a check the user
     * asked for, which selects the task mark and turns on the toasts. If the same task is already
     * running, no second request is sent.
     */
    public void checkClientUpdate(boolean isNeedCheckNetState, boolean isShow) {
        if (isNeedCheckNetState && !NetworkInfoParser.isNetConnect(this)) {
            return;
        }
        ClientUpdateTaskMark taskMark = getTaskMarkPool().getClientUpdateTaskMark(isShow);
        if (PhoServiceWrapper.isTaskExist(taskMark)) {
            if (isShow) {
                Toast.makeText(this, getString(R.string.wait_for_server_feedback),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any earlier update-info notification is cleared before a new check starts.
            getNotifyManager().clearNotify(R.id.notify_client_update_info);
            getServiceWrapper().checkClientUpdate(this, taskMark, isShow);
            if (isShow) {
                Toast.makeText(this, getString(R.string.request_client_update),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns without making a request when offline.
     */
    public void getAboutInfo() {
        if (!NetworkInfoParser.isNetConnect(this)) {
            return;
        }
        AboutTaskMark taskMark = getCardModule().getTaskMarkPool().getAboutTaskMark();
        getCardModule().getServiceWrapper().getAboutInfo(this, taskMark);
    }

    /**
     * The count is fetched asynchronously; receiveResult reads it from the card raw cache once the
     * task finishes with status 0.
     */
    public void getMessageCount() {
        if (!NetworkInfoParser.isNetConnect(this)) {
            return;
        }
        MessageCountTaskMark messageCountTaskMark = getCardModule().getTaskMarkPool().getMessageCountTaskMark();
        getCardModule().getServiceWrapper().getMessageCount(this,messageCountTaskMark);
    }

    /**
     * Called from receiveResult when an update is available. A package that has already been
     * downloaded gets the downloaded notification in place of the update-info one. The choice
     * screen opens only when the app process is in the foreground.
     */
    private void notifyClientUpdate() {
        ClientUpdateDownloadItem downloadItem = getClientUpdateManager().getClientUpdateDownloadItem();
        NotifyManager notifyManager = getNotifyManager();
        // state 3: the update package is already downloaded
        if (downloadItem != null && downloadItem.getState() == 3) {
            notifyManager.clearNotify(R.id.notify_client_update_info);
            notifyManager.notifyClientUpdateDownloaded(downloadItem);
        } else {
            notifyManager.notifyClientUpdate();
        }

        if (MobUtil.isClientProcessInFront(this)) {
            handleChooseClientUpdateDialog();
        }
    }

    public void handleChooseClientUpdateDialog() {
        // NEW_TASK is required because this starts from the application context rather than an
        // activity. SINGLE_TOP reuses the update screen if it is already on top.
        Intent clientUpdateIntent = new Intent(this, ClientUpdateFrame.class);
        clientUpdateIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        clientUpdateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        clientUpdateIntent.putExtra("quick_view", true);
        startActivity(clientUpdateIntent);
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException ae, Object trackerResult) {
        if (taskMark instanceof ClientUpdateTaskMark) {
            if (taskMark.getTaskStatus() == 0) {
                ClientUpdateTaskMark clientUpdateTaskMark = (ClientUpdateTaskMark) taskMark;
                boolean isManual = clientUpdateTaskMark.isManul();
                ClientUpdateInfo clientUpdateInfo =
                        getClientUpdateManager().getClientUpdateInfo();
                // A null tracker result or no stored update info both count as "no update". The
                // "newest" toast appears only for manual checks, so automatic checks stay silent.
                if (trackerResult == null || clientUpdateInfo == null) {
                    if (isManual) {
                        Toast.makeText(this, R.string.client_newest, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Posts 4505 before showing the update notification.
                    handleMobEmptyMessage(4505);
                    notifyClientUpdate();
                }
            }
        }

        if(taskMark instanceof MessageCountTaskMark){
            if (taskMark.getTaskStatus() == 0) {
                // The count is read from the card raw cache rather than from trackerResult.
                // Message 5504 is posted only for a positive count: a count of 3 posts it, a count
                // of 0 does not.
                int messageCount = getCardModule().getCardRawCache().getMessageCount();
                if(messageCount>0){
                    handleMobEmptyMessage(5504);
                }
            }
        }
    }
}
