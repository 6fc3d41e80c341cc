/*
 * A started service that passes each download request to the application's ClientUpdateManager and
 * tells that manager when the service is destroyed.
 */
package com.base.mob;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 客户端下载服务
 */
public final class ClientUpdateDownloadService extends Service {

    public static final String TAG = ClientUpdateDownloadService.class
	    .getSimpleName();

    private ClientUpdateManager clientUpdateManager;
    private AMApplication imContext;

    @Override
    public void onCreate() {
	imContext = (AMApplication) getApplication();
	clientUpdateManager = imContext.getClientUpdateManager();
	MLog.d(false, TAG, "------------------MobStateService create over");
    }

    @Override
    public void onStart(Intent intent, int startId) {
	// Intents without an action are ignored. Exceptions from the manager are only printed, so one
	// bad request does not crash the process.
	if (null != intent && null != intent.getAction()) {
	    MLog.d(false, TAG, "------------------intent.getAction(): "
		    + intent.getAction());
	    try {
		clientUpdateManager.handleDownloadServiceRequest(intent,
			startId);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
    }

    @Override
    public void onDestroy() {
	try {
	    clientUpdateManager.handleDownloadServiceExit();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Returning null rejects binding, so clients can only start the service.
     */
    public IBinder onBind(Intent intent) {
	return null;
    }
}
