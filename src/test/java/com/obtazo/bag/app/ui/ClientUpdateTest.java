/*
 * Drives the client update flow through the settings and update screens, the download service and
 * PhoStateReceiver, with the server's release version raised to offer version 2. The notifications
 * are followed by their ids: the update offer, the download progress, the stop and the finished
 * download. The tests cover a manual check, the silent check at login with download and install, a
 * forced failure retried from its notification, and a resumed download that the server answers
 * whole. The service is started by hand, since only its start request is recorded.
 */
package com.obtazo.bag.app.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.base.mob.ClientUpdateDownloadService;
import com.base.mob.ClientUpdateManager;
import com.base.mob.bean.ClientUpdateDownloadItem;
import com.obtazo.bag.app.AppTestBase;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.receiver.PhoStateReceiver;
import com.obtazo.bag.app.ui.activity.ClientUpdateFrame;
import com.obtazo.bag.app.ui.activity.SettingFrame;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;

import backend.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClientUpdateTest extends AppTestBase {

    /**
     * The MIME type that every install intent must carry.
     */
    private static final String APK = "application/vnd.android.package-archive";

    @Test
    public void manualCheckSaysNewestThenFindsTheUpdateAndNotifies() {
        login();
        // Before any check has found update info, the update screen finishes at once with the
        // failure toast.
        ClientUpdateFrame none = start(ClientUpdateFrame.class);
        assertTrue(none.isFinishing());
        assertEquals(none.getString(R.string.ota_update_failed_toast_text), toast());
        SettingFrame settings = start(SettingFrame.class);
        assertEquals("当前版本：1.0", text(settings, R.id.version_label));
        assertEquals(View.GONE, settings.findViewById(R.id.red_tips).getVisibility());
        // The server's release version is not above the app's 1.0, so the check shows the request
        // toast and then the newest toast, with no notification or screen.
        click(settings, R.id.client_update_layout);
        waitUntil(() -> settings.getString(R.string.client_newest).equals(toast()));
        assertTrue(ShadowToast.showedToast(settings.getString(R.string.request_client_update)));
        assertNull(notifications().getNotification(R.id.notify_client_update_info));
        assertNull(nextIntent());

        // Server data is changed under the server's lock, as the AppTestBase helpers do.
        synchronized (server) {
            server.data.releaseVersion = 2;
        }
        click(settings, R.id.client_update_layout);
        waitUntil(() -> notifications().getNotification(R.id.notify_client_update_info) != null);
        Notification offer = notifications().getNotification(R.id.notify_client_update_info);
        assertEquals(settings.getString(R.string.notify_client_new_version_text), offer.tickerText.toString());
        assertEquals(ClientUpdateFrame.class.getName(), shadowOf(offer.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(ClientUpdateFrame.class.getName(), nextIntent().getComponent().getClassName());
        // A new settings screen now shows the red tip for the pending update.
        assertEquals(View.VISIBLE, start(SettingFrame.class).findViewById(R.id.red_tips).getVisibility());
    }

    @Test
    public void silentCheckAtStartPromptsAndTheServiceDownloadsWithProgressThenInstalls() throws Exception {
        // Set before login so that the check run at login finds version 2.
        synchronized (server) {
            server.data.releaseVersion = 2;
        }
        login();
        waitUntil(() -> notifications().getNotification(R.id.notify_client_update_info) != null);
        // That check is silent: no toasts at all.
        assertEquals(0, ShadowToast.shownToastCount());
        ClientUpdateFrame prompt = next(ClientUpdateFrame.class);
        assertEquals("最新版本：2", text(prompt, R.id.versionLabel));
        // The update time is expected to be today's date.
        assertEquals("更新时间：" + LocalDate.now(), text(prompt, R.id.update_time_lable));
        assertEquals("更新内容：\n修复若干问题", text(prompt, R.id.describeLabel));
        assertEquals(prompt.getString(R.string.update_in_ota_dialog), text(prompt, R.id.acceptButton));

        // Accepting closes the prompt, removes the offer notification and records a start of the
        // download service, which Robolectric does not run on its own.
        click(prompt, R.id.acceptButton);
        assertTrue(prompt.isFinishing());
        assertNull(notifications().getNotification(R.id.notify_client_update_info));
        Intent request = shadowOf(app).getNextStartedService();
        assertEquals("com.base.mob.SERVICE_CLIENT_UPDATE_DOWNLOAD_REQUEST", request.getAction());
        runService(request);
        // The item is taken once and then polled for its state.
        ClientUpdateDownloadItem item = app.getClientUpdateManager().getClientUpdateDownloadItem();
        // A second start while it downloads (the service runs, so only its start command runs again).
        app.getClientUpdateManager().handleDownloadServiceRequest(request, 2);
        // The start message (106) is always queued before the done message (108); run tasks one by one to see it.
        for (int i = 0; i < 10 && notifications().getNotification(R.id.notify_client_downloading) == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        Notification progress = notifications().getNotification(R.id.notify_client_downloading);
        // The progress notification uses the app's custom layout and carries FLAG_NO_CLEAR, so it
        // cannot be swiped away.
        assertEquals(R.layout.notification_downloading_progress, progress.contentView.getLayoutId());
        assertEquals(Notification.FLAG_NO_CLEAR, progress.flags & Notification.FLAG_NO_CLEAR);

        // State 3 is the state after which the test expects the full package on disk.
        waitUntil(() -> item.getState() == 3);
        // Lets the queued notification and screen updates run after the state change.
        settle();
        assertArrayEquals(BackendServer.PACKAGE, Files.readAllBytes(new File(item.getSavePath()).toPath()));
        assertNull(notifications().getNotification(R.id.notify_client_downloading));
        // The info notification now opens an install VIEW intent, and the install screen was also
        // started directly.
        Notification done = notifications().getNotification(R.id.notify_client_update_info);
        Intent installFromNotification = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, installFromNotification.getAction());
        assertEquals(APK, installFromNotification.getType());
        assertInstall(nextIntent(), item.getSavePath());

        // Reopening the update screen offers install rather than download, and accepting it starts
        // no new service.
        ClientUpdateFrame again = start(ClientUpdateFrame.class);
        assertEquals(again.getString(R.string.install_in_ota_dialog), text(again, R.id.acceptButton));
        click(again, R.id.acceptButton);
        assertInstall(nextIntent(), item.getSavePath());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aFailedDownloadShowsTheStopNotificationWhoseTapRetriesAndInstalls() throws Exception {
        synchronized (server) {
            server.data.releaseVersion = 2;
        }
        login();
        waitUntil(() -> notifications().getNotification(R.id.notify_client_update_info) != null);
        // The save file's parent directory is replaced by a one-byte file, so the download cannot
        // create its file and fails.
        File dir = new File(app.getClientUpdateManager().getClientUpdateDownloadFileSavePath(app.getClientUpdateManager().getClientUpdateInfo())).getParentFile();
        dir.delete();
        Files.write(dir.toPath(), new byte[1]);

        // A fresh receiver, as the system builds one per broadcast (Robolectric builds manifest receivers before the app exists).
        new PhoStateReceiver().onReceive(app, new Intent("com.obtazo.bag.app.ACTION_CARDBAG_CLIENT_UPDATE_NOTIFY"));
        settle();
        Intent request = shadowOf(app).getNextStartedService();
        assertEquals("com.base.mob.SERVICE_CLIENT_UPDATE_DOWNLOAD_REQUEST", request.getAction());
        runService(request);
        ClientUpdateDownloadItem item = app.getClientUpdateManager().getClientUpdateDownloadItem();
        // State 2 is the state the test expects a failed download to reach, with the stop
        // notification and no progress notification left.
        waitUntil(() -> item.getState() == 2);
        settle();
        Notification stop = notifications().getNotification(R.id.notify_client_update_info);
        assertEquals(app.getString(R.string.notify_client_update_download_stop_text), stop.tickerText.toString());
        assertNull(notifications().getNotification(R.id.notify_client_downloading));
        Intent tap = shadowOf(stop.contentIntent).getSavedIntent();
        // Tapping the stop notification sends this broadcast rather than opening a screen.
        assertEquals("com.obtazo.bag.app.ACTION_CARDBAG_CLIENT_UPDATE_STOP", tap.getAction());

        // Removing the blocking file lets the retry create its directory and succeed.
        dir.delete();
        // The tap intent is handed straight to a fresh receiver, standing for the broadcast
        // delivery.
        new PhoStateReceiver().onReceive(app, tap);
        settle();
        Intent retry = shadowOf(app).getNextStartedService();
        assertEquals("com.base.mob.SERVICE_CLIENT_UPDATE_DOWNLOAD_RETRY", retry.getAction());
        runService(retry);
        waitUntil(() -> item.getState() == 3);
        settle();
        assertArrayEquals(BackendServer.PACKAGE, Files.readAllBytes(new File(item.getSavePath()).toPath()));
        // After the retry, the info notification shows the downloaded text.
        assertEquals(app.getString(R.string.notify_client_update_downloaded_text),
                notifications().getNotification(R.id.notify_client_update_info).tickerText.toString());
    }

    @Test
    public void aResumedDownloadThatTheServerAnswersWholeSavesThePackageOnce() throws Exception {
        synchronized (server) {
            server.data.releaseVersion = 2;
            // rangeIgnored makes the server answer a ranged request with the whole body.
            server.data.rangeIgnored = true;
        }
        login();
        waitUntil(() -> notifications().getNotification(R.id.notify_client_update_info) != null);
        ClientUpdateManager manager = app.getClientUpdateManager();
        // What a stopped download left; a saved file no longer than the item's size (4) is resumed.
        File saved = new File(manager.getClientUpdateDownloadFileSavePath(manager.getClientUpdateInfo()));
        Files.write(saved.toPath(), Arrays.copyOf(BackendServer.PACKAGE, 4));

        // The service is started directly with a request intent, without tapping any notification.
        runService(new Intent("com.base.mob.SERVICE_CLIENT_UPDATE_DOWNLOAD_REQUEST"));
        ClientUpdateDownloadItem item = manager.getClientUpdateDownloadItem();
        waitUntil(() -> item.getState() == 3);
        // The file must equal the package exactly; the whole body must not be appended after the
        // four bytes already saved.
        assertArrayEquals(BackendServer.PACKAGE, Files.readAllBytes(saved.toPath()));
    }

    private static void runService(Intent intent) {
        // The service is created and its start command called by hand, with flags 0 and start id
        // 1.
        Robolectric.buildService(ClientUpdateDownloadService.class, intent).create().get().onStartCommand(intent, 0, 1);
    }

    private static void assertInstall(Intent install, String path) {
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK, install.getType());
        // The install must point at the file the item saved to.
        assertEquals(path, install.getData().getPath());
    }

    private ShadowNotificationManager notifications() {
        // The notification manager's shadow, where notifications are looked up by their ids.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
