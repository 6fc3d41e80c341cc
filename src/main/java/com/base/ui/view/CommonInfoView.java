/*
 * Vertical LinearLayout base class that gives reusable views the shared application object, empty
 * lifecycle hooks for subclasses, and two message paths. The send methods post to a handler,
 * created on first use, that holds the view weakly and calls handleChainMessage later.
 * notifyMessageToParent instead calls handleChainMessage synchronously on each enclosing
 * CommonInfoView and then passes the message to the hosting activity.
 */
package com.base.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.base.mob.AMApplication;
import com.base.ui.AActivity;

import java.lang.ref.WeakReference;

/*
 * 通用View抽象类
 * 为了复用逻辑相关 
 */
public abstract class CommonInfoView<A extends AMApplication> extends LinearLayout {
    public static final String TAG = CommonInfoView.class.getSimpleName();

    protected A imContext;

    public CommonInfoView(Context context) {
        super(context);
        initCommonInfoView();
    }

    public CommonInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCommonInfoView();
    }

    private void initCommonInfoView() {
        setOrientation(LinearLayout.VERTICAL);
        // The application comes from AMApplication's static instance rather than from the context,
        // so every view shares the same object.
        imContext = (A) AMApplication.getInstance();
    }

    public void addView(int layoutResId) {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        // Passing this view as the root attaches the inflated children to it at once, with layout
        // params built for this LinearLayout.
        inflater.inflate(layoutResId, this);
    }

    public void flushView(int msgType) {

    }

    protected void onViewRemove() {

    }

    protected void onViewAttach() {

    }

    protected void onViewDestory() {

    }

    protected boolean rotateContentView() {
        return false;
    }

    private ViewMessageHandler viewMessageHandler;

    private static class ViewMessageHandler extends Handler {

        private final WeakReference<CommonInfoView> mCommonInfoViewRef;

        public ViewMessageHandler(CommonInfoView commonInfoView) {
            mCommonInfoViewRef = new WeakReference<CommonInfoView>(commonInfoView);
        }

        @Override
        public void handleMessage(Message msg) {
            CommonInfoView commondInfoView = mCommonInfoViewRef.get();
            if (commondInfoView != null) {
                commondInfoView.handleChainMessage(msg);
            }
        }
    }

    public void handleChainMessage(Message msg) {
    }
    
    protected void notifyMessageToParent(Message msg) {
        ViewParent parent = getParent();
        // The walk goes up the whole chain rather than stopping at the first match. With view A
        // inside B inside C, all of them CommonInfoViews, a message from A reaches B and then C.
        // It stops at the first parent that is not a View, such as the view root.
        while (parent instanceof View) {
            if (parent instanceof CommonInfoView) {
                CommonInfoView commonInfoView = (CommonInfoView) parent;
                commonInfoView.handleChainMessage(msg);
            }
            parent = parent.getParent();
        }

        // The activity is reached only when the view's own context is an AActivity; a context
        // wrapper fails this instanceof test, so the activity is then skipped.
        if (getContext() instanceof AActivity) {
            ((AActivity) getContext()).subHandleMessage(msg);
        }
    }

    protected void sendMessage(Message msg) {
        if (viewMessageHandler == null) {
            viewMessageHandler = new ViewMessageHandler(this);
        }
        viewMessageHandler.sendMessage(msg);
    }

    protected void sendEmptyMessage(int what) {
        if (viewMessageHandler == null) {
            viewMessageHandler = new ViewMessageHandler(this);
        }

        viewMessageHandler.sendEmptyMessage(what);
    }

    protected void sendEmptyMessageDelay(int what, long delay) {
        // removeEmptyMessage creates the handler when it is missing and cancels any pending
        // message with the same what, so only the last requested delay stays queued.
        removeEmptyMessage(what);
        viewMessageHandler.sendEmptyMessageDelayed(what, delay);
    }

    protected void removeEmptyMessage(int what) {
        if (viewMessageHandler == null) {
            viewMessageHandler = new ViewMessageHandler(this);
        }
        viewMessageHandler.removeMessages(what);
    }

}
