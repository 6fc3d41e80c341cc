/*
 * Base support fragment that records its host activity and application on attach and offers
 * subclasses a message path. Posted messages go to a handler, created on first use, that holds the
 * fragment weakly, so a message that outlives the fragment is dropped instead of keeping the
 * fragment reachable. Subclasses receive the messages in handleChainMessage, can push a message to
 * the host through notifyMessageToHostActivity, and override flushView.
 */
package com.base.ui.fragments;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.base.mob.AMApplication;
import com.base.ui.AActivity;

import java.lang.ref.WeakReference;

public class MBaseFragment<A extends AMApplication> extends Fragment {
    
    protected A imContext;

    protected AActivity mHostActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host activity that is not an AActivity makes this cast throw ClassCastException.
        mHostActivity = (AActivity) activity;
        imContext = (A) mHostActivity.getApplication();
    }
    
    private Handler mDelayHandler;

    private static class DelayHandler extends Handler {
        private final WeakReference<MBaseFragment> mFragmentRef;

        public DelayHandler(MBaseFragment basefragment) {
            mFragmentRef = new WeakReference<MBaseFragment>(basefragment);
        }

        @Override
        public void handleMessage(Message msg) {
            MBaseFragment basefragment = mFragmentRef.get();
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
        // The call to removeEmptyMessage is what creates the handler here, and it replaces any
        // pending message with the same what.
        removeEmptyMessage(what);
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
        // This works only after onAttach has set mHostActivity.
        mHostActivity.subHandleMessage(msg);
    }
    
    public void flushView(int flushType) {
        
    }
}
