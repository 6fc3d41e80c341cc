/*
 * Posts the client-update notifications through the system NotificationManager: new version
 * available, download in progress, downloaded, and stopped. The available, downloaded and stopped
 * notices share the notify_client_update_info id, so each replaces the one before. Progress uses
 * notify_client_downloading and is driven by a single ClientUpdateDownloadingProgressNotifyWraper
 * kept in mProgressNotify. Each of those three status methods first stops and drops any active
 * progress wrapper; download start instead clears the update-info notice and builds a wrapper only
 * when none exists.
 */
package com.obtazo.bag.app.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.base.mob.bean.ClientUpdateDownloadItem;
import com.obtazo.bag.app.CardApplication;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.ui.activity.ClientUpdateFrame;

public class NotifyManager {

    protected NotificationManager notificationManager;

    private CardApplication imContext;

    /**
     * Null whenever no download progress is shown; clearing it through clearStatus also stops its
     * polling thread.
     */
    private ClientUpdateDownloadingProgressNotifyWraper mProgressNotify;

    public NotifyManager(CardApplication imContext) {
        this.imContext = imContext;
        notificationManager = (NotificationManager) imContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void notifyClientUpdate() {
        // Any progress in flight is stopped and its notification cancelled before the new-version
        // prompt appears.
        if (mProgressNotify != null) {
            mProgressNotify.clearStatus();
            mProgressNotify = null;
        }
        Intent instantIntent = new Intent(imContext, ClientUpdateFrame.class);
        instantIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        instantIntent.putExtra("quick_view", true);
        instantIntent.setPackage(imContext.getPackageName());
        // REORDER_TO_FRONT brings an existing ClientUpdateFrame in the task to the front instead
        // of starting another instance.
        instantIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // The request code is taken from the uptime clock, so each call gets a distinct
        // PendingIntent instead of updating the previous one through FLAG_UPDATE_CURRENT.
        PendingIntent instantPendingIntent = PendingIntent.getActivity(imContext, (int) SystemClock.elapsedRealtime(), instantIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(imContext);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setTicker(imContext.getResources().getString(R.string.notify_client_new_version_text));
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        builder.setContentIntent(instantPendingIntent);
        Notification notification = builder.build();
        // The custom layout replaces the standard content; its update button is made visible and
        // wired to the broadcast below.
        RemoteViews normalViews = new RemoteViews(imContext.getPackageName(), R.layout.notification_client_update);
        normalViews.setTextViewText(R.id.notifyTitle, imContext.getResources().getString(R.string.app_name));
        normalViews.setTextViewText(R.id.notifyContent, imContext.getResources().getString(R.string.notify_client_new_version_text));
        normalViews.setViewVisibility(R.id.notify_immediately_update, View.VISIBLE);

        // The update button sends a broadcast limited to this app's package rather than opening an
        // activity.
        final Intent intent = new Intent("com.obtazo.bag.app.ACTION_CARDBAG_CLIENT_UPDATE_NOTIFY");
        intent.setPackage(imContext.getPackageName());
        PendingIntent resultPendingIntent = PendingIntent.getBroadcast(imContext, (int) SystemClock.elapsedRealtime(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        normalViews.setOnClickPendingIntent(R.id.notify_immediately_update, resultPendingIntent);
        notification.contentView = normalViews;
        notificationManager.notify(R.id.notify_client_update_info, notification);
    }

    public void notifyClientUpdateDownloadStart(ClientUpdateDownloadItem item) {
        // The new-version prompt is removed as soon as the download begins.
        clearNotify(R.id.notify_client_update_info);
        // Repeated calls while a wrapper exists do nothing, so one download has one progress
        // notification.
        if (mProgressNotify == null) {
            String downloadingName = item.getName();
            NotificationCompat.Builder builder = new NotificationCompat.Builder(imContext).
                    setSmallIcon(R.drawable.notify_client_download).
                    setWhen(System.currentTimeMillis()).setAutoCancel(true);
            Notification downloadingNotify = builder.build();
            // The item's size becomes the wrapper's totalSize, which it compares against the file
            // length in KB.
            mProgressNotify = new ClientUpdateDownloadingProgressNotifyWraper(downloadingNotify, item.getSavePath(), item.getSize(), notificationManager,
                    R.id.notify_client_downloading, imContext,downloadingName);
            // Posted after the wrapper has set the progress layout and started polling. For an
            // empty path or a size of zero or less, it is posted without the progress layout.
            notificationManager.notify(R.id.notify_client_downloading, downloadingNotify);
        }
    }

    /**
     * Stops polling and cancels the progress notification, then places the downloaded notice in
     * the shared info slot.
     */
    public void notifyClientUpdateDownloaded(ClientUpdateDownloadItem item) {
        if (mProgressNotify != null) {
            mProgressNotify.clearStatus();
            mProgressNotify = null;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(imContext);
        builder.setSmallIcon(R.drawable.notify_client_download);
        builder.setTicker(imContext.getResources().getString(R.string.notify_client_update_downloaded_text));
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        Notification notification = builder.build();
        RemoteViews normalViews = new RemoteViews(imContext.getPackageName(), R.layout.notification_push_common);
        String notifyTime = DateUtils.formatDateTime(imContext, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME);
        normalViews.setTextViewText(R.id.notifyTime, notifyTime);
        normalViews.setTextViewText(R.id.notifyTitle, imContext.getResources().getString(R.string.app_name));
        normalViews.setTextViewText(R.id.notifyContent, imContext.getResources().getString(R.string.notify_client_update_downloaded_text));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + item.getSavePath()), "application/vnd.android.package-archive");
        PendingIntent pendingIntent = PendingIntent.getActivity(imContext, (int) SystemClock.elapsedRealtime(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentView = normalViews;
        notification.contentIntent = pendingIntent;
        notificationManager.notify(R.id.notify_client_update_info, notification);
    }

    public void notifyClientUpdateStop() {
        if (mProgressNotify != null) {
            mProgressNotify.clearStatus();
            mProgressNotify = null;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(imContext);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setTicker(imContext.getResources().getString(R.string.notify_client_update_download_stop_text));
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        Notification notification = builder.build();
        RemoteViews normalViews = new RemoteViews(imContext.getPackageName(), R.layout.notification_push_common);
        String notifyTime = DateUtils.formatDateTime(imContext, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME);
        normalViews.setTextViewText(R.id.notifyTime, notifyTime);
        normalViews.setTextViewText(R.id.notifyTitle, imContext.getResources().getString(R.string.app_name));
        normalViews.setTextViewText(R.id.notifyContent, imContext.getResources().getString(R.string.notify_client_update_download_stop_text));
        // Tapping the stopped notice sends a broadcast limited to this app's package, not an
        // activity intent.
        Intent intent = new Intent("com.obtazo.bag.app.ACTION_CARDBAG_CLIENT_UPDATE_STOP");
        intent.setPackage(imContext.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(imContext, (int) SystemClock.elapsedRealtime(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentView = normalViews;
        notification.contentIntent = pendingIntent;
        notificationManager.notify(R.id.notify_client_update_info, notification);
    }

    /**
     * Cancels whichever notification id is given, including the shared info slot and the progress
     * slot.
     */
    public void clearNotify(int notifyId) {
        notificationManager.cancel(notifyId);
    }
}
