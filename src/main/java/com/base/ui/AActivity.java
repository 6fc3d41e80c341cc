/*
 * Base activity that keeps every live instance in one static list and gives each instance a
 * handler registered with the application, so queued messages reach the activity's
 * subHandleMessage. onCreate adds the activity to the list, casts the application to A and
 * registers the handler; onDestroy undoes both. The application's window token is set in onCreate
 * and onResume and cleared to null in onPause. The send helpers all post through that one handler,
 * so subclasses receive them by overriding subHandleMessage.
 */
package com.base.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.base.mob.AMApplication;
import com.base.mob.AMHandler;
import com.base.mob.MLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public abstract class AActivity<A extends AMApplication> extends AppCompatActivity {

	public static final String TAG = AActivity.class.getSimpleName();

	/**
	 * Shared by all subclasses and all instances; Vector synchronizes each single add, remove and
	 * size call.
	 */
	private static Vector<Activity> activityList = new Vector<Activity>();

	private MMHandler mmHandler;

	protected A imContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityList.add(this);
		MLog.d(false, TAG, "init activity size: " + activityList.size());
		// The cast is unchecked and erased to AMApplication, so it fails here only if the
		// Application is not an AMApplication.
		imContext = (A) getApplication();
		mmHandler = new MMHandler(this);
		imContext.registerSubHandler(mmHandler);
		imContext.setMWindowToken(this);
	}

	@Override
	protected void onResume() {
		imContext.setMWindowToken(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Cleared so the application holds no token while this activity is not in front.
		imContext.setMWindowToken(null);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		activityList.remove(this);
		MLog.d(false, TAG, "rest activity size: " + activityList.size());
		// Guards against onCreate having stopped before the handler was created.
		if (mmHandler != null) {
			imContext.unregisterSubHandler(mmHandler);
		}
		super.onDestroy();
	}

	protected void closeAllActivity() {
		// A snapshot is iterated because onDestroy removes each finishing activity from
		// activityList, so the loop does not depend on removals made while it runs.
		List<Activity> oldActivity = new ArrayList<Activity>(activityList);
		activityList.clear();
		for (Activity activity : oldActivity) {
			activity.finish();
		}
	}

	protected void sendMessage(Message message) {
		mmHandler.sendMessage(message);
	}

	protected void sendDelayMessage(Message message, long delayMillis) {
		mmHandler.sendMessageDelayed(message, delayMillis);
	}

	protected void sendEmptyMessage(int what) {
		mmHandler.sendEmptyMessage(what);
	}

	protected void sendEmptyMessage(int what, long delayMillis) {
		// Pending messages with the same what are dropped first, so repeated calls restart the
		// delay: two calls with 500 ms leave one message, due 500 ms after the second call.
		removeEmptyMessage(what);
		mmHandler.sendEmptyMessageDelayed(what, delayMillis);
	}

	protected void removeEmptyMessage(int what) {
		mmHandler.removeMessages(what);
	}

	public void subHandleMessage(Message msg) {
	}

	/**
	 * Static and holding only a weak reference, so a message still in the queue does not keep the
	 * activity strongly reachable.
	 */
	private static class MMHandler extends AMHandler {
		private final WeakReference<AActivity> mActivityRef;

		public MMHandler(AActivity activity) {
			mActivityRef = new WeakReference<AActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			AActivity act = mActivityRef.get();
			// Messages that arrive after the activity was collected or began finishing are
			// dropped, so subHandleMessage never runs on a closing activity.
			if (act == null || act.isFinishing()) {
				return;
			}
			switch (msg.what) {
			default:
				act.subHandleMessage(msg);
				break;
			}
		}
	}
}
