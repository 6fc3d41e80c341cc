/*
 * Shows the preview layout while application data loads, and only starts when the context reports
 * its base data ready. It runs two things at once, a background task that handles message 18018
 * synchronously and logs the context, and a handler message delayed by MIN_WAIT_PREVIEW. Each one,
 * on finishing, calls notifyPreviewOver, which counts calls and at the second sends message 18018
 * through handleMobMessage and sets the preview task mark's status from 1 to 0.
 */
package com.obtazo.bag.app.ui.preview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.base.mob.MLog;
import com.base.mob.RunAsyncTask;
import com.base.ui.view.CommonInfoView;
import com.obtazo.bag.app.CardApplication;
import com.obtazo.bag.app.R;
import com.obtazo.bag.card.task.mark.PreviewTaskMark;

import java.lang.ref.WeakReference;

public class MainPreview extends CommonInfoView<CardApplication> {

    // 至少显示1.5秒
    public static final int MIN_WAIT_PREVIEW = 1500;

    /**
     * The what value of the delayed message that marks the minimum wait as over.
     */
    private static final int WAIT_OVER_MARK = 1;

    private PreviewTaskMark previewTaskMark;

    // The minimum wait and the background load each count one; the preview is over at two.
    private int overCount;

    public MainPreview(Context context) {
        super(context);

        addView(R.layout.preview_view);
        // Without base data nothing is started, previewTaskMark stays null and no completion
        // message is ever sent.
        if (imContext.isBaseDataOk()) {
            initPreviewTask();
        }
    }

    private void initPreviewTask() {
        previewTaskMark = imContext.getCardModule()
                .getTaskMarkPool().getPreviewTaskMark();
        previewTaskMark.setTaskStatus(1);
        PreviewBackgroundLoadingTask previewTask = new PreviewBackgroundLoadingTask();
        previewTask.execute();

        WaitHandler waitHandler = new WaitHandler(this);
        // The background load and this delay run at once; the view is released after both, so
        // after at least 1500 ms and never before the load.
        waitHandler.sendEmptyMessageDelayed(WAIT_OVER_MARK, MIN_WAIT_PREVIEW);
    }

    private void notifyPreviewOver() {
        // The first call raises overCount to 1 and returns; the second raises it to 2 and
        // proceeds, whichever of the two finishes first.
        if (++overCount < 2) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = 18018;
        imContext.handleMobMessage(msg);
        previewTaskMark.setTaskStatus(0);
    }

    /**
     * Static, and holding the view only weakly, so a pending delayed message does not keep the
     * view alive; if the view has been collected the message is dropped.
     */
    private static class WaitHandler extends Handler {

        private final WeakReference<MainPreview> mMainPreviewRef;

        public WaitHandler(MainPreview pMainPreview) {
            mMainPreviewRef = new WeakReference<MainPreview>(pMainPreview);
        }

        @Override
        public void handleMessage(Message msg) {
            MainPreview mainPreview = mMainPreviewRef.get();
            if (mainPreview != null) {
                switch (msg.what) {
                    case WAIT_OVER_MARK:
                        mainPreview.notifyPreviewOver();
                        break;
                }
            }
        }
    }

    private class PreviewBackgroundLoadingTask extends RunAsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            Message msg = Message.obtain();
            msg.what = 18018;
            // Handled synchronously, so the task completes only after this message has been
            // processed.
            imContext.handleMobMessageSync(msg);

            // 原始数据加载完毕
            MLog.i(false, TAG, "Preview Begin: \nApplication content: \n" + imContext.toString());
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Counts the finished load as one of the two completions.
            notifyPreviewOver();
        }
    }

}
