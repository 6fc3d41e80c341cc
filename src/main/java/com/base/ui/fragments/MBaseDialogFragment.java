/*
 * Base dialog fragment that, on attach, keeps the host activity and its application and offers
 * subclasses a message path. Messages go to a handler, created on first use, that holds the
 * fragment only weakly and hands each message to handleChainMessage. A message that arrives after
 * the fragment has been collected is dropped. Subclasses override handleChainMessage and
 * flushView, and notifyMessageToHostActivity forwards a message to the host activity.
 */
package com.base.ui.fragments;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;

import com.base.mob.AMApplication;
import com.base.ui.AActivity;

import java.lang.ref.WeakReference;

public class MBaseDialogFragment<A extends AMApplication> extends DialogFragment {

    protected A imContext;

    protected AActivity mHostActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the host activity is not an AActivity.
        mHostActivity = (AActivity) activity;
        imContext = (A) mHostActivity.getApplication();
    }

    private Handler mDelayHandler;

    private static class DelayHandler extends Handler {
        private final WeakReference<MBaseDialogFragment> mFragmentRef;

        public DelayHandler(MBaseDialogFragment basefragment) {
            mFragmentRef = new WeakReference<MBaseDialogFragment>(basefragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MBaseDialogFragment basefragment = mFragmentRef.get();
            if (basefragment != null) {
                basefragment.handleChainMessage(msg);
            }
        }
    }

    protected void sendMessage(Message msg) {
        if (mDelayHandler == null) {
            mDelayHandler = new DelayHandler(this);
        }
        mDelayHandler.sendMessage(msg);
    }

    protected void sendEmptyMessage(int what) {
        if (mDelayHandler == null) {
            mDelayHandler = new DelayHandler(this);
        }
        mDelayHandler.sendEmptyMessage(what);
    }

    protected void sendEmptyMessageDelayed(int what, long delay) {
        removeEmptyMessage(what);
        // removeEmptyMessage creates the handler when it is missing and cancels any pending
        // message with this what, so calling this twice leaves only the latest delay queued.
        mDelayHandler.sendEmptyMessageDelayed(what, delay);
    }

    protected void removeEmptyMessage(int what) {
        if (mDelayHandler == null) {
            mDelayHandler = new DelayHandler(this);
        }
        mDelayHandler.removeMessages(what);
    }

    public void handleChainMessage(Message msg) {
    }

    protected void notifyMessageToHostActivity(Message msg) {
        // mHostActivity is set only in onAttach, so this must not be called before the fragment is
        // attached.
        mHostActivity.subHandleMessage(msg);
    }

    public void flushView(int flushType) {

    }
}
