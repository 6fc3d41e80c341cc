/*
 * Keeps a download progress notification in step with the size of a file growing on disk. Given a
 * non-empty path and a positive total size, the constructor builds a RemoteViews progress layout
 * and starts a background thread. Every second that thread reads the file length in KB and posts
 * an update message to a Handler, which recomputes the percentage and re-posts the notification.
 * When the file reaches totalSize, the thread is interrupted or an error occurs, a cancel message
 * removes the notification. clearStatus interrupts the thread and cancels the notification at
 * once.
 */
package com.obtazo.bag.app.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.base.mob.util.StringUtil;
import com.obtazo.bag.app.CardApplication;
import com.obtazo.bag.app.R;

import java.io.File;
import java.lang.ref.WeakReference;

public class ClientUpdateDownloadingProgressNotifyWraper {

    private static final int MSG_UPDATE_NOTIFICATION = 1;
    private static final int MSG_CANCEL_NOTIFICATION = 2;
    private Notification mNotification;
    private NotificationManager notificationManager;
    private String localFilePath;
    /**
     * Compared directly with dSize, which is in kibibytes, so both are read in the same unit.
     */
    private int totalSize;
    private int notificationId;
    private CardApplication imContext = (CardApplication) CardApplication.getInstance();
    private static final int CHECK_DSIZE_DELAY = 1000;
    /**
     * Written by the check thread and read by the Handler when it computes the percentage; it is
     * the file length divided by 1024, rounded down.
     */
    private int dSize;
    private DownloadingCheckTask mDownloadingCheckTask;
    private ProgressBarHandler mHandler;
    private File itemFile;

    public ClientUpdateDownloadingProgressNotifyWraper(Notification notify, String localFilePath, int totalSize, NotificationManager notifyMgr, int notifyId,
                                                       Context context,String title) {
        this.mNotification = notify;
        this.localFilePath = localFilePath;
        this.totalSize = totalSize;
        this.notificationManager = notifyMgr;
        this.notificationId = notifyId;
        // With an empty path or a size of zero or less, no content view, flag or thread is set up,
        // and the notification stays as the caller built it.
        if (!StringUtil.isEmptyString(localFilePath) && totalSize > 0) {
            itemFile = new File(localFilePath);
            // Seeded before the bar is drawn, so a partly downloaded file starts at its real
            // percentage: 300 KB of 1200 shows 25.
            dSize = itemFile.exists() ? (int) (itemFile.length() / 1024) : 0;
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.notification_downloading_progress);
            rv.setTextViewText(R.id.notification_title, title);
            rv.setProgressBar(R.id.notification_progress, 100, getProgressNumber(), false);
            notify.contentView = rv;
            // FLAG_NO_CLEAR stops the user from dismissing the notification while the download
            // runs.
            notify.flags |= Notification.FLAG_NO_CLEAR;
            beginDownloadingCheckTask();
        }
    }

    public Notification getNotification() {
        return mNotification;
    }

    public void clearStatus() {
        if (mDownloadingCheckTask != null) {
            mDownloadingCheckTask.interrupt();
        }
        notificationManager.cancel(notificationId);
    }

    /**
     * Any earlier thread is interrupted before a new one starts. The Handler is made once, with
     * the no-argument constructor, so the first call needs a thread with a Looper.
     */
    public void beginDownloadingCheckTask() {
        if (mDownloadingCheckTask != null) {
            mDownloadingCheckTask.interrupt();
        }
        mDownloadingCheckTask = new DownloadingCheckTask();
        if (mHandler == null) {
            mHandler = new ProgressBarHandler(this);
        }
        mDownloadingCheckTask.start();
    }

    /**
     * A totalSize of 0 is treated as 1 to avoid division by zero. Example: dSize 512 and totalSize
     * 2048 give 512*100/2048 = 25. The int product fits only while dSize stays below 21474837.
     */
    private int getProgressNumber() {
        int total = totalSize == 0 ? 1 : totalSize;
        return dSize * 100 / total;
    }

    /**
     * Static and holding a weak reference, so queued messages do not keep the wrapper alive; once
     * it is collected, messages are ignored.
     */
    private static class ProgressBarHandler extends Handler {
        private final WeakReference<ClientUpdateDownloadingProgressNotifyWraper> mNotificationRef;

        public ProgressBarHandler(ClientUpdateDownloadingProgressNotifyWraper notification) {
            mNotificationRef = new WeakReference<ClientUpdateDownloadingProgressNotifyWraper>(notification);
        }

        @Override
        public void handleMessage(final Message msg) {
            ClientUpdateDownloadingProgressNotifyWraper notificationWraper = mNotificationRef.get();
            if (notificationWraper != null) {
                Notification mNotification = notificationWraper.getNotification();
                switch (msg.what) {
                    case MSG_UPDATE_NOTIFICATION:
                        // The update runs only while the check thread is alive and not
                        // interrupted, so a late message after clearStatus does not re-post a
                        // cancelled notification.
                        if (mNotification != null && !notificationWraper.mDownloadingCheckTask.isInterrupted() && notificationWraper.mDownloadingCheckTask.isAlive()) {
                            mNotification.contentView.setProgressBar(R.id.notification_progress, 100, notificationWraper.getProgressNumber(), false);
                            notificationWraper.notificationManager.notify(notificationWraper.notificationId, mNotification);
                        }
                        break;
                    case MSG_CANCEL_NOTIFICATION:
                        notificationWraper.notificationManager.cancel(notificationWraper.notificationId);
                        break;
                }
            }
        }
    }

    private class DownloadingCheckTask extends Thread {
        @Override
        public void run() {
            // Interrupting the thread during sleep raises InterruptedException, which the catch
            // below turns into a loop exit.
            while (!mDownloadingCheckTask.isInterrupted()) {
                try {
                    dSize = itemFile.exists() ? (int) (itemFile.length() / 1024) : 0;
                    // The loop stops once the size reaches totalSize: 2048 of 2048 KB ends polling
                    // and leads to the cancel message.
                    if (dSize < totalSize) {
                        mHandler.sendEmptyMessage(MSG_UPDATE_NOTIFICATION);
                        Thread.sleep(CHECK_DSIZE_DELAY);
                    } else {
                        break;
                    }
                } catch (Exception e) {
                    break;
                }
            }
            // Reached on every exit from the loop (completion, interrupt or exception), so the
            // progress notification is removed when polling ends.
            mHandler.sendEmptyMessage(MSG_CANCEL_NOTIFICATION);
        }
    }
}
