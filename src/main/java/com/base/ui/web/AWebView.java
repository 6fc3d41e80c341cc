/*
 * A base WebView that receives task results and can pass a message up through the views that
 * contain it and then to the activity that hosts it.
 */
package com.base.ui.web;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebView;

import com.base.mob.task.IResultReceiver;
import com.base.ui.AActivity;
import com.base.ui.view.CommonInfoView;

public abstract class AWebView extends WebView implements IResultReceiver {

	public AWebView(Context context) {
		super(context);
	}

	/**
	 * 通知消息请求到父级
	 * @param msg
	 */
	protected void notifyMessageToParent(Message msg){
		// Walks every ancestor that is a View, so each enclosing CommonInfoView handles the
		// message, not just the nearest one; the walk stops at the first parent that is not a
		// View.
		ViewParent parent = getParent();
		while(parent instanceof View){
			if(parent instanceof CommonInfoView){
				CommonInfoView infoView = (CommonInfoView) parent;
				infoView.handleChainMessage(msg);
			}
			parent = parent.getParent();
		}
		// After the view chain, the hosting AActivity also gets the message, but only when the
		// context is one.
		if(getContext() instanceof AActivity){
			AActivity activity = (AActivity) getContext();
			activity.subHandleMessage(msg);
		}
	}

}
