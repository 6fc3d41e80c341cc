/*
 * Downloads a remote resource into a local file and resumes from whatever bytes the file already
 * holds. downloadResource runs the steps in order. First preInitBeforeDownload sets skipSize from
 * the existing file and opens the append stream fbos. Then the monitor's before callback runs.
 * Then a subclass's handleRequest sends the request and passes the reply to handleDownloadData,
 * which copies the body into fbos. Last, the stream and body are closed and the after callback
 * runs. skipSize, fbos, response and currCall are per-instance fields, so each instance drives one
 * download at a time. cancelDownload and stopDownload raise flags that the copy loop checks.
 */
package com.base.mob.task;

import com.base.mob.AMApplication;
import com.base.mob.MLog;
import com.base.mob.bean.ADownloadable;
import com.base.mob.util.FileUtil;
import com.base.mob.util.network.NetworkInfoParser;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

public abstract class AResourceDownloader {
	public static final String TAG = AResourceDownloader.class.getSimpleName();
	protected AMApplication imContext;
	protected OkHttpClient client;
	/**
	 * Count of bytes already in the local file, which the request asks the server to skip.
	 * handleDownloadData resets it to 0 when a 200 reply replaces the file.
	 */
	protected int skipSize;
	/**
	 * Set by the subclass's handleRequest; downloadResource closes its body in the finally block.
	 */
	protected Response response;
	private BufferedOutputStream fbos;
	private boolean cancelDownload;
	private boolean stopDownload;
	private IDownloadMonitor downloadMonitor;
	protected Call currCall;

	/**
	 * Callbacks around one download. handleDownloadProgress gets the running byte total, which
	 * includes the skipSize bytes already on disk.
	 */
	public static interface IDownloadMonitor<T extends ADownloadable> {
		public void handleDownloadBefore(T downloadable) throws Exception;

		public void handleDownloadProgress(T downloadable, int downloadSize) throws Exception;

		public void handleDownloadAfter(T downloadable) throws Exception;
	}

	public AResourceDownloader(AMApplication imContext, IDownloadMonitor downloadMonitor) {
		this.imContext = imContext;
		this.downloadMonitor = downloadMonitor;
	}

	/**
	 * Order: prepare the local file, notify before, fetch, close the stream and body, then notify
	 * after. A failure anywhere skips handleDownloadAfter, but the finally block still closes the
	 * stream and body and clears the cancel and stop flags for the next download.
	 */
	public void downloadResource(ADownloadable downloadable) throws Exception {
		try {
			this.preInitBeforeDownload(downloadable);
		} catch (Exception e) {
			throw e;
		}
		if (downloadMonitor != null) {
			try {
				downloadMonitor.handleDownloadBefore(downloadable);
			} catch (Exception e) {
				// fbos was opened by preInitBeforeDownload, and the finally block below that
				// closes it is not reached from here, so it is closed before rethrowing.
				fbos.close();
				throw e;
			}
		}
		try {
			// The client is fetched again for every download before handleRequest uses it.
			client = NetworkInfoParser.getHttpConnector(imContext);
			this.handleRequest(downloadable, downloadable.getDownloadUrl());
		} catch (Exception e) {
			throw e;
		} finally {
			if (fbos != null) {
				try {
					fbos.close();
				} catch (Exception e) {
				}
			}
			if (response != null) {
				try {
					response.body().close();
				} catch (Exception e) {
				}
			}
			// Both flags are cleared so that a cancel or stop from this run does not end the next
			// download at once.
			cancelDownload = false;
			stopDownload = false;
		}
		if (downloadMonitor != null) {
			try {
				downloadMonitor.handleDownloadAfter(downloadable);
			} catch (Exception e) {
				throw e;
			}
		}
	}

	/**
	 * Sets skipSize to the file's current length. If that length is larger than
	 * downloadable.getSize(), the file is deleted and the download restarts at 0: with size 1000
	 * and a 1200-byte file, skipSize becomes 0 and an empty file is created with mode 755.
	 */
	protected void preInitBeforeDownload(ADownloadable downloadable) throws Exception {
		File file = new File(downloadable.getSavePath());
		skipSize = 0;
		if (file.exists()) {
			try {
				skipSize = (int) file.length();
			} catch (Exception e) {
				throw e;
			}
		}
		if (skipSize > downloadable.getSize()) {
			skipSize = 0;
			file.delete();
		}
		if (!file.exists()) {
			try {
				file.createNewFile();
				String chmodStr = file.getAbsolutePath();
				MLog.d(false, TAG, "change path mod for PM: " + chmodStr);
				FileUtil.changeFilePermission755(chmodStr);
			} catch (IOException e) {
				throw e;
			}
		}
		MLog.d(false,
				TAG,
				"download: localPath: " + downloadable.getSavePath() + "\nremote path: " + downloadable.getDownloadUrl() + "\nfile.exists(): " + file.exists() + " \n skipSize: "
						+ skipSize);

		// Append mode, so received bytes land after the skipSize bytes already saved.
		fbos = new BufferedOutputStream(new FileOutputStream(file, true), 8192);
	}

	protected abstract void handleRequest(ADownloadable downloadable, String downloadUrl) throws Exception;

	/**
	 * Copies the body into fbos and returns fileTotalBytes - totalBytes. For skipSize 400,
	 * Content-Length 600 and Content-Range "bytes 400-999/1000", both are 1000 and 0 is returned.
	 * Without Content-Range it also returns 0. A missing Content-Length makes parseInt throw
	 * NumberFormatException.
	 */
	protected int handleDownloadData(Response response, ADownloadable downloadable) throws Exception {
		BufferedInputStream bis = null;
		// These start values mean a Content-Length of 0 or less skips the copy, and the method
		// returns -1 - (-2) = 1.
		int totalBytes = -2;
		int fileTotalBytes = -1;
		try {
			String contentLengthStr = response.header("Content-Length");
			int contentDataByte = Integer.parseInt(contentLengthStr);
			if (response.code() == HttpURLConnection.HTTP_OK && skipSize > 0) {
				// A 200 reply carries the whole file, not the rest asked for, so the saved bytes go.
				new FileOutputStream(downloadable.getSavePath()).close();
				skipSize = 0;
			}
			if (contentDataByte > 0) {
				totalBytes = contentDataByte + skipSize;
				String contentRange = response.header("Content-Range");
				if (contentRange != null) {
					String[] rangeParts = contentRange.split("/");
					// The part after the slash in Content-Range is the full file length on the
					// server.
					fileTotalBytes = Integer.valueOf(rangeParts[1]);
				} else {
					fileTotalBytes = totalBytes;
				}
				int downloadSize = skipSize;
				MLog.v(false, TAG, " skipSize: " + skipSize + " totalBytes: " + totalBytes + "  fileTotalBytes: " + fileTotalBytes);
				bis = new BufferedInputStream(response.body().byteStream());

				int len = 0;
				byte[] datas = new byte[8192];
				// The flags are checked before each read, so a cancel or stop ends the loop after
				// the current chunk at the latest.
				while (!this.isCancelDownload() && !this.isStopDownload() && (len = bis.read(datas, 0, datas.length)) != -1) {
					fbos.write(datas, 0, len);
					downloadSize += len;
					if (downloadMonitor != null) {
						downloadMonitor.handleDownloadProgress(downloadable, downloadSize);
					}
				}
			}
			// Throwing here makes downloadResource skip handleDownloadAfter for a stopped or
			// cancelled download.
			if (this.isCancelDownload() || this.isStopDownload()) {
				throw new IllegalStateException("download task has be stop.");
			}
			fbos.flush();
		} catch (Exception e) {
			throw e;
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (Exception e) {
				}
			}
		}
		return fileTotalBytes - totalBytes;
	}

	public boolean isCancelDownload() {
		return cancelDownload;
	}

	/**
	 * Besides setting the flag, closes fbos and cancels the current call, so a pending read or
	 * write in the copy loop fails rather than waiting for the next flag check.
	 */
	public void cancelDownload() {
		this.cancelDownload = true;
		if (fbos != null) {
			try {
				fbos.close();
			} catch (IOException e) {
			}
		}
		if (currCall != null){
			currCall.cancel();
		}
	}

	public boolean isStopDownload() {
		return stopDownload;
	}

	/**
	 * Same steps as cancelDownload; only the flag set differs, and callers can tell the two apart
	 * through isStopDownload and isCancelDownload.
	 */
	public void stopDownload() {
		this.stopDownload = true;
		if (fbos != null) {
			try {
				fbos.close();
			} catch (IOException e) {
			}
		}
		if (currCall != null){
			currCall.cancel();
		}
	}
}
