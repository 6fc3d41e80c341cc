package com.base.mob;

import android.content.Intent;

/**
 * Does the work of the download service on behalf of the service itself.
 */
public interface IDownloadManager {
	
	/**
	 * Handle download service request.
	 * 
	 * @param intent Intent of a service.
	 * @param startId Start id of a service.
	 */
	public void handleDownloadServiceRequest(Intent intent, int startId);

    /**
     * Handle DownloadService exit.
     */
    public void handleDownloadServiceExit();
    
}
