/*
 * Sends the download as an OkHttp request with 45-second connect and read timeouts, adding a RANGE
 * header when the local file already holds bytes. A 200 or 206 reply goes to handleDownloadData.
 * Any other code raises ActionException, after a 416 or 404 sets an error type on the
 * downloadable.
 */
package com.base.mob.task;

import com.base.mob.AMApplication;
import com.base.mob.MLog;
import com.base.mob.bean.ADownloadable;
import com.base.mob.service.ActionException;
import com.squareup.okhttp.Request;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

public class NetResourceDownloader extends AResourceDownloader {

	public NetResourceDownloader(AMApplication imContext, IDownloadMonitor downloadMonitor) {
		super(imContext, downloadMonitor);
	}

	@Override
	protected void handleRequest(ADownloadable downloadable, String downloadUrl) throws Exception {
		MLog.v(false, TAG, "handleRequest downloadUrl: "+ downloadUrl);
		int responseCode = -1;
		int timeOut = 45 * 1000;
		
		client.setConnectTimeout(timeOut, TimeUnit.MILLISECONDS);
		client.setReadTimeout(timeOut, TimeUnit.MILLISECONDS);

		Request.Builder reqBuilder = new Request.Builder().url(downloadUrl);
		reqBuilder.addHeader("Connection", "close");
		if (skipSize > 0) {
			// Asks for the bytes from skipSize to the end. If the server ignores this and replies
			// 200 with the full file, handleDownloadData drops the existing bytes first.
			reqBuilder.addHeader("RANGE", "bytes=" + skipSize + "-");
		}

		Request request = reqBuilder.build();
		MLog.v(false, TAG, "request.headers()------------ \n"+ request.headers().toString());
		// Kept in the shared field so cancelDownload and stopDownload can cancel this call while
		// it runs.
		currCall = client.newCall(request);
		// Stored so downloadResource can close the body in its finally block.
		response = currCall.execute();
		responseCode = response.code();
		
		if (responseCode == HttpURLConnection.HTTP_PARTIAL || responseCode == HttpURLConnection.HTTP_OK) {
			this.handleDownloadData(response, downloadable);
		} else {
			// A 416 reply means the requested range, starting at skipSize, lies outside the
			// server's file.
			if (responseCode == 416){
				downloadable.setErrorType(3);
			}else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND){
				downloadable.setErrorType(4);
			}
			throw new ActionException(3, responseCode, "can not download: bad response, httpCode=" + responseCode);
		}
	}

}
