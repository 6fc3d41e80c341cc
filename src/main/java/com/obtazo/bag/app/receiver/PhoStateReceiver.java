/*
 * Turns two client-update broadcasts into application messages. Each recognised action becomes a
 * pooled Message with its own what code and is passed to the application's handleMobMessage. Any
 * other action, or a null intent, is only logged.
 */
package com.obtazo.bag.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.base.mob.AMApplication;
import com.base.mob.MLog;

public class PhoStateReceiver extends BroadcastReceiver
{
	public static final String TAG = PhoStateReceiver.class.getSimpleName();

	private AMApplication imContext;

	public PhoStateReceiver()
	{
		imContext = AMApplication.getInstance();
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		MLog.d(false, TAG, "intent: " + intent);
		if (intent != null)
		{
			String action = intent.getAction();
			Message message = null;
			MLog.d(false, TAG, "action: " + action + "intent: " + intent);
			// 客户端更新下载状态广播转为应用消息
			if ("com.obtazo.bag.app.ACTION_CARDBAG_CLIENT_UPDATE_NOTIFY".equals(action))
			{
				message = Message.obtain();
				// Codes 5501 and 5502 must match what the application's message handling expects.
				message.what = 5501;
			}
			else if ("com.obtazo.bag.app.ACTION_CARDBAG_CLIENT_UPDATE_STOP".equals(action))
			{
				message = Message.obtain();
				message.what = 5502;
			}
			if (message != null)
			{
				imContext.handleMobMessage(message);
			}
		}

	}

}
