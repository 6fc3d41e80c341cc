/*
 * Queues download items, runs at most three at a time and holds the rest in a first-in wait list.
 * handleAddDownloadTask ignores an item whose id is already running or waiting. It then checks
 * free storage against the sizes of every running item plus the new one, and either starts a
 * DownloadTask, reports result 2 through handleDownloadFinish, or queues the item. Each
 * DownloadTask picks a WAP or a normal downloader in the background and passes this manager to it
 * as the monitor. When a task ends it reports its result and starts the next waiting item; cancel
 * and stop start the next item right away instead.
 */
package com.base.mob;

import android.os.Message;

import com.base.mob.bean.ADownloadable;
import com.base.mob.task.AResourceDownloader;
import com.base.mob.task.NetResourceDownloader;
import com.base.mob.task.WapResourceDownloader;
import com.base.mob.util.FileUtil;
import com.base.mob.util.network.NetworkInfoParser;

import java.util.List;
import java.util.Vector;

/**
 * 负责所有资源下载有关的管理,至多维持三个下载任务(不考虑下载总量),需要实现必须的要求: <br>
 * 1.handle DownloadTask 的创建; <br>
 * 2.统一处理下载的错误(等);<br>
 * 3.连接manager 的 UI;
 */
public abstract class ADownloadManager<T extends ADownloadable> implements IDownloadManager,
        AResourceDownloader.IDownloadMonitor<T> {
    public static final String TAG = ADownloadManager.class.getSimpleName();
    public static final int RUNNING_TASK_MAX_SIZE = 3;
    public static final int MAX_DOWNLOAD_AUTO_RETRY_COUNT = 2;
    /**
     * Tasks started and not yet finished, cancelled or stopped; additions keep it at
     * RUNNING_TASK_MAX_SIZE entries or fewer. Vector is used because tasks remove themselves from
     * onPostExecute while callers add entries.
     */
    private List<DownloadTask> runningTaskList = new Vector<DownloadTask>();
    /**
     * Tasks waiting for a free slot, always taken from index 0, so they start in the order they
     * were added.
     */
    private List<DownloadTask> waitTaskList = new Vector<DownloadTask>();

    protected AMApplication imContext;

    public ADownloadManager(AMApplication imContext) {
        this.imContext = imContext;
    }

    public abstract void handleDownloadRequest(T downloadItem);

    public abstract void handleDownloadDelete(T downloadItem);

    public abstract void handleDownloadCancel(T downloadItem);

    public abstract void handleDownloadRetry(T downloadItem);

    public abstract void handleDownloadFinish(int resultMark, T downloadItem);

    public abstract void handleDownloadPause(T downloadItem);

    public abstract void prepareAddDownloadTask(T downloadable);

    /**
     * Duplicate ids are ignored. prepareAddDownloadTask runs before the task object exists; if it
     * or any later step throws, the exception is only printed and the item is neither queued nor
     * reported.
     */
    protected void handleAddDownloadTask(T downloadable) {
        boolean taskExist = isTaskExist(downloadable);
        MLog.d(false, TAG, "taskExist: " + taskExist + " downloadItemId:" + downloadable.getItemId());
        if (!taskExist) {
            try {
                prepareAddDownloadTask(downloadable);
                DownloadTask downloadTask = new DownloadTask(downloadable);
                // With two tasks running the new one starts now; with three it waits. On a storage
                // failure the item reports result 2 and is never added to either list.
                if (runningTaskList.size() < RUNNING_TASK_MAX_SIZE) {
                    if (isDownloadStorageEnough(downloadTask)) {
                        runningTaskList.add(downloadTask);
                        downloadTask.execute();
                    } else {
                        // 存储不足,直接返回下载失败
                        handleDownloadFinish(2, (T) downloadTask.getDownloadable());
                    }
                } else {
                    waitTaskList.add(downloadTask);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 取消任务
     * 
     * @param downloadable
     */
    protected void handleCancelDownloadTask(T downloadable) {
        // The running list is searched first, and a running match is cancelled, which also starts
        // the next waiting task. A waiting match is only dropped, with no finish report. The break
        // right after remove keeps the loop from going on over the changed Vector.
        boolean handle = false;
        for (DownloadTask runningTask : runningTaskList) {
            if (runningTask.getDownloadable().getItemId().equals(downloadable.getItemId())) {
                runningTask.cancelDownloadTask();
                handle = true;
                break;
            }
        }
        if (!handle) {
            for (DownloadTask waitingTask : waitTaskList) {
                if (waitingTask.getDownloadable().getItemId().equals(downloadable.getItemId())) {
                    waitTaskList.remove(waitingTask);
                    break;
                }
            }
        }
        MLog.d(false, TAG, "cancel handle: " + handle + " downloadItemId: " + downloadable.getItemId());
    }

    /**
     * Uses the same lookup as the cancel method, but a running match is stopped through the
     * downloader's stop call instead of its cancel call.
     */
    protected void hanleStopDownloadTask(T downloadable) {
        boolean handle = false;
        for (DownloadTask runningTask : runningTaskList) {
            if (runningTask.getDownloadable().getItemId().equals(downloadable.getItemId())) {
                runningTask.stopDownloadTask();
                handle = true;
                break;
            }
        }
        if (!handle) {
            for (DownloadTask waitingTask : waitTaskList) {
                if (waitingTask.getDownloadable().getItemId().equals(downloadable.getItemId())) {
                    waitTaskList.remove(waitingTask);
                    break;
                }
            }
        }
        MLog.d(false, TAG, "stop handle: " + handle + " getDownloadItemId: " + downloadable.getItemId());
    }

    /**
     * Matches by item id with equals, so every queued item must return a non-null getItemId.
     */
    private boolean isTaskExist(T downloadable) {
        for (DownloadTask runningTask : runningTaskList) {
            if (runningTask.getDownloadable().getItemId().equals(downloadable.getItemId())) {
                return true;
            }
        }
        for (DownloadTask waitingTask : waitTaskList) {
            if (waitingTask.getDownloadable().getItemId().equals(downloadable.getItemId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查下载任务的存储空间是否足够,如果存在其他在运行的下载任务,算上其他任务需要下载的文件存储空间
     */
    private boolean isDownloadStorageEnough(DownloadTask downloadTask) {
        // Sums sizes in an int. For example, running items of 10 and 20 plus a new item of 5 ask
        // FileUtil about 35. The checked task is never yet in runningTaskList, so it is counted
        // only once.
        int downloadingSize = 0;
        for (DownloadTask runingTask : runningTaskList) {
            downloadingSize += getTaskNeedSize(runingTask.getDownloadable());
        }
        return FileUtil.isCurrentStorageEnough(downloadingSize
                + getTaskNeedSize(downloadTask.getDownloadable()));
    }

    private int getTaskNeedSize(ADownloadable downloadable) {
        return downloadable.getSize();
    }

    /**
     * 在当下载任务完成(正常或异常中断)将等待列表中第一个元素取出执行;
     * <p>
     * 新添加的任务直接向后追加
     */
    private class DownloadTask extends RunAsyncTask {

        /**
         * Cleared by cancel or stop. doInBackground reads it under the same lock, so a task
         * cancelled before its downloader is made never creates one.
         */
        private boolean isTaskValid = true;
        private AResourceDownloader downloader;
        private ADownloadable downloadable;

        public DownloadTask(T downloadable) throws Exception {
            this.downloadable = downloadable;
        }

        @Override
        protected Object doInBackground(Object... params) {
            // 1 marks failure and 0 success; the scheduling code also reports 2 for insufficient
            // storage.
            int resultMark = 1;
            try {
                // Posts message 102 with the item to the application's handler, so it is handled
                // later on the main looper, not inline.
                Message msg = Message.obtain();
                msg.what = 102;
                msg.obj = downloadable;
                imContext.handleMobMessage(msg);
                // Locks on the task, the same monitor used by cancelDownloadTask and
                // stopDownloadTask. Either a cancel sees the new downloader and cancels it, or the
                // downloader is never made.
                synchronized (this) {
                    if (isTaskValid) {
                        if (NetworkInfoParser.isWapConnector(imContext)) {
                            downloader = new WapResourceDownloader(imContext, ADownloadManager.this);
                        } else {
                            downloader = new NetResourceDownloader(imContext, ADownloadManager.this);
                        }
                    }
                }
                // Blocks until the download ends; any exception leaves resultMark at 1.
                downloader.downloadResource(downloadable);
                resultMark = 0;
            } catch (Exception ex) {
                // Keeps an error type the downloader already recorded and sets 1 only when none
                // was set.
                if (downloadable.getErrorType() == 0) {
                    downloadable.setErrorType(1);
                }
                ex.printStackTrace();
            }
            return resultMark;
        }

        @Override
        protected void onPostExecute(Object result) {
            // A cancelled or stopped task already called scheduleNextTask from cancelDownloadTask
            // or stopDownloadTask, so it must not schedule again here. A valid task that failed
            // before its downloader was made is reported like any other failure.
            if (isTaskValid && (downloader == null || !downloader.isCancelDownload() && !downloader.isStopDownload())) {
                // 如果是被取消的下载不给予下载完成通知
                int resultMark = Integer.parseInt(result.toString());
                handleDownloadFinish(resultMark, (T) downloadable);
                scheduleNextTask();
            }
        }

        /**
         * Frees this task's slot, then takes waiting tasks in order until one fits in storage.
         * Each task that does not fit reports result 2 and is dropped; for example, waiting [A too
         * large, B] reports A and starts B. At most one task starts per call.
         */
        private void scheduleNextTask() {
            runningTaskList.remove(this);
            // run next task
            if (waitTaskList.size() > 0) {
                int waitSize = waitTaskList.size();
                for (int i = 0; i < waitSize; i++) {
                    DownloadTask nextTask = waitTaskList.remove(0);
                    // 执行下载任务,当前存储空间不能满足下载需要的情况下,进行下载失败反馈
                    if (isDownloadStorageEnough(nextTask)) {
                        runningTaskList.add(nextTask);
                        nextTask.execute();
                        return;
                    } else {
                        handleDownloadFinish(2, (T) nextTask.getDownloadable());
                    }
                }
            }
        }

        public ADownloadable getDownloadable() {
            return downloadable;
        }

        /**
         * Calls scheduleNextTask at once, so the next waiting task starts without waiting for this
         * task's background work to end. onPostExecute then skips its report because isTaskValid
         * is false.
         */
        public synchronized void cancelDownloadTask() {
            isTaskValid = false;
            if (downloader != null)
                downloader.cancelDownload();

            scheduleNextTask();
        }

        public synchronized void stopDownloadTask() {
            isTaskValid = false;
            if (downloader != null)
                downloader.stopDownload();

            scheduleNextTask();
        }
    }

}
