/*
 * Manages the download of a client upgrade package on top of ADownloadManager, with a single
 * cached ClientUpdateDownloadItem shared by every action. The four public handle methods start a
 * service in this app's own package with one of four action strings, and
 * handleDownloadServiceRequest dispatches those same actions to request, retry, cancel or pause
 * after checking the item's state. Each outcome is reported as a Message passed to
 * imContext.handleMobMessage; failures carry their code in arg2. setClientUpdateInfo must be
 * called before a request action. A nested HTTP service builds report URLs and sends download
 * statistics on background threads.
 */
package com.base.mob;

import android.content.Intent;
import android.os.Message;

import com.base.mob.bean.ADownloadable;
import com.base.mob.bean.ClientUpdateDownloadItem;
import com.base.mob.bean.ClientUpdateInfo;
import com.base.mob.service.AHttpRequestService;
import com.base.mob.service.IService;
import com.base.mob.service.impl.ProtocolWrap;
import com.base.mob.util.FileUtil;
import com.base.mob.util.security.SecurityUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 客户端升级的下载管理入口
 */
public class ClientUpdateManager extends ADownloadManager<ClientUpdateDownloadItem>{
	
	public static final String TAG = ClientUpdateManager.class.getSimpleName();
	
	/**
	 * Source data for building the download item; if it is still null when a request action
	 * arrives, handleDownloadServiceRequest throws IllegalStateException.
	 */
	private ClientUpdateInfo clientUpdateInfo;
	
	/**
	 * Null until the first request builds it, set back to null by cancel, and also cleared by a
	 * request that finds it in state 3.
	 */
	private ClientUpdateDownloadItem clientUpdateDownloadItem;
	
	private CommitInfoService commitInfoService;
	
	public void handleClientUpdateDownloadRequest() {
		Intent intent = new Intent("com.base.mob.SERVICE_CLIENT_UPDATE_DOWNLOAD_REQUEST");
		// setPackage makes the intent explicit to this application, so only a service declared in
		// this package can receive the action.
		intent.setPackage(imContext.getPackageName());
        imContext.startService(intent);
	}
	
	public void handleClientUpdateDownloadRetry() {
		Intent intent = new Intent("com.base.mob.SERVICE_CLIENT_UPDATE_DOWNLOAD_RETRY");
		intent.setPackage(imContext.getPackageName());
        imContext.startService(intent);
	}
	
	public void handleClientUpdateDownloadCancel() {
		Intent intent = new Intent("com.base.mob.SERVICE_CLIENT_UPDATE_DOWNLOAD_CANCEL");
		intent.setPackage(imContext.getPackageName());
        imContext.startService(intent);
	}
	
	public void handleClientUpdateDownloadPause() {
		Intent intent = new Intent("com.base.mob.SERVICE_CLIENT_UPDATE_DOWNLOAD_PAUSE");
		intent.setPackage(imContext.getPackageName());
        imContext.startService(intent);
	}
	
	public ClientUpdateManager(AMApplication imContext) {
		super(imContext);
		commitInfoService = new CommitInfoService(imContext, getClass().getName());
	}
	
	public ClientUpdateInfo getClientUpdateInfo() {
		return clientUpdateInfo;
	}

	public void setClientUpdateInfo(ClientUpdateInfo clientUpdateInfo) {
		this.clientUpdateInfo = clientUpdateInfo;
	}

	public ClientUpdateDownloadItem getClientUpdateDownloadItem() {
		return clientUpdateDownloadItem;
	}

	@Override
	public void handleDownloadServiceRequest(Intent intent, int startId) {
		MLog.d(false, TAG, "action: " + intent.getAction() + " Starting intent:" + intent.getExtras());
        //如果是直接调用下载的接口
        if ("com.base.mob.SERVICE_CLIENT_UPDATE_DOWNLOAD_REQUEST".equals(intent.getAction())) {
            if(clientUpdateInfo == null) {
            	throw new IllegalStateException("clientUpdateInfo is invalid: " + clientUpdateInfo);
            }
            // May leave the item null: if the previous download reached state 3, this request only
            // clears it, and the next request builds a fresh item.
            initClientUpdateDownloadItem();
            if(clientUpdateDownloadItem != null) {
            	handleDownloadRequest(clientUpdateDownloadItem);
            }
        } else if("com.base.mob.SERVICE_CLIENT_UPDATE_DOWNLOAD_RETRY".equals(intent.getAction())) {
            // Retry is accepted only in state 2, which is set on a fresh item, after a pause and
            // after any failure notice.
            if(clientUpdateDownloadItem == null || clientUpdateDownloadItem.getState() != 2) {
            	throw new IllegalStateException("downloadItem is invalid: " + clientUpdateDownloadItem);
            }
            handleDownloadRetry(clientUpdateDownloadItem);
        } else if("com.base.mob.SERVICE_CLIENT_UPDATE_DOWNLOAD_CANCEL".equals(intent.getAction())) {
        	// Cancel needs only an existing item, whatever its state.
        	if(clientUpdateDownloadItem == null) {
            	throw new IllegalStateException("downloadItem is invalid: " + clientUpdateDownloadItem);
            }
            handleDownloadCancel(clientUpdateDownloadItem);
        } else if("com.base.mob.SERVICE_CLIENT_UPDATE_DOWNLOAD_PAUSE".equals(intent.getAction())) {
        	// Pause is accepted only in state 1, the state set when a task is added by a request
        	// or a retry.
        	if(clientUpdateDownloadItem == null || clientUpdateDownloadItem.getState() != 1) {
            	throw new IllegalStateException("downloadItem is invalid: " + clientUpdateDownloadItem);
            }
            handleDownloadPause(clientUpdateDownloadItem);
        }
	}
	
	/**
	 * Reuses an existing item so a repeated request resumes the same download instead of building
	 * a new one.
	 */
	private void initClientUpdateDownloadItem() {
		if(clientUpdateDownloadItem == null) {
			clientUpdateDownloadItem = new ClientUpdateDownloadItem();
			clientUpdateDownloadItem.setId(clientUpdateInfo.getId());
			clientUpdateDownloadItem.setItemId(clientUpdateInfo.getId());
			// Starts in state 2; handleDownloadRequest moves it to 1 once the path is writable and
			// the task is added.
			clientUpdateDownloadItem.setState(2);
			clientUpdateDownloadItem.setName(clientUpdateInfo.getName());
			clientUpdateDownloadItem.setSize(clientUpdateInfo.getPackageSize());
			clientUpdateDownloadItem.setTimestamp(System.currentTimeMillis());
			
			String savePath = getClientUpdateDownloadFileSavePath(clientUpdateInfo);
			clientUpdateDownloadItem.setSavePath(savePath);
			clientUpdateDownloadItem.setDownloadUrl(clientUpdateInfo.getDownloadUrl());
			clientUpdateDownloadItem.setErrorType(0);
			
			clientUpdateDownloadItem.setVersionCode(clientUpdateInfo.getVersionCode());
			clientUpdateDownloadItem.setPackageName(clientUpdateInfo.getPackageName());
			// Media info from the update info is added to the item's own media wrapper.
			clientUpdateDownloadItem.getMediaWraper().addMediaInfo(clientUpdateInfo.getMediaWraper());
		} else if(clientUpdateDownloadItem.getState() == 3) {
			clientUpdateDownloadItem = null;
		}
	}

	/**
	 * Builds the path from the download directory plus the hashCode of package name joined with
	 * version code; for package "a.b" and version 5 the file name is the hashCode of "a.b5". If
	 * the download directory is null, null is returned unchanged.
	 */
	public String getClientUpdateDownloadFileSavePath(ClientUpdateInfo clientUpdateInfo) {
		String saveDir = FileUtil.getDownloadDir(imContext);
        String packageAndVersion;

        if(saveDir != null) {
        	packageAndVersion = clientUpdateInfo.getPackageName() + clientUpdateInfo.getVersionCode();
        	//以包名加版本号的hashCode作为文件名进行存储
        	saveDir = saveDir + File.separator + packageAndVersion.hashCode();
        }
        
        return saveDir;
	}

	@Override
	public void handleDownloadServiceExit() {
	}

	@Override
	public void prepareAddDownloadTask(ClientUpdateDownloadItem downloadItem) {
		// Timestamp and signature are set before the task is added; the signature is the MD5 of
		// the timestamp joined with a fixed suffix, and both are later sent with the report
		// request.
		downloadItem.setTs(imContext.getTs());
		downloadItem.setSign(SecurityUtil.md5Encode(imContext.getTs() + "SIGN_SALT_PLACEHOLDER"));
	}
	
	@Override
    public void handleDownloadRequest(ClientUpdateDownloadItem downloadItem) {
        try {
            //如果path不可写
        	boolean canWrite = FileUtil.isPathCanWrite(downloadItem.getSavePath());
            // An unwritable path reports fail code 104 and leaves the item's state unchanged here,
            // though notifyDownloadFail sets the cached item to state 2.
            if(!canWrite) {
            	notifyDownloadFail(104);
            } else {
                // State 1 is set before the task is added, so a pause arriving right after passes
                // its state check.
                downloadItem.setState(1);
                //添加下载任务
                handleAddDownloadTask(downloadItem);
                
                Message statusMsg = Message.obtain();
            	statusMsg.what = 106;
            	statusMsg.obj = downloadItem;
            	imContext.handleMobMessage(statusMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	public void handleDownloadRetry(ClientUpdateDownloadItem downloadItem) {
		try {
			// Obtained before the branch but only sent on the success path, as what 109.
			Message statusMsg = Message.obtain();
			//特定错误类型下不允许重试，直接通知失败
			if(downloadItem.getErrorType() == 4
					|| downloadItem.getErrorType() == 3
					|| downloadItem.getErrorType() == 2) {
				notifyDownloadFail(110);
			} else {
				// The error type is reset so a stale value does not survive into the new attempt.
				downloadItem.setErrorType(0);
				//如果path不可写
				boolean canWrite = FileUtil.isPathCanWrite(downloadItem.getSavePath());
				if(!canWrite) {
					notifyDownloadFail(104);
				} else {
					downloadItem.setState(1);
					//添加下载任务
					handleAddDownloadTask(downloadItem);
					
					statusMsg.what = 109;
					statusMsg.obj = downloadItem;
					imContext.handleMobMessage(statusMsg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleDownloadCancel(ClientUpdateDownloadItem downloadItem) {
		try {
			handleCancelDownloadTask(downloadItem);
			// Clearing the cached item makes the next request build a new one from
			// clientUpdateInfo; message 111 carries no item.
			clientUpdateDownloadItem = null;
			Message statusMsg = Message.obtain();
			statusMsg.what = 111;
			imContext.handleMobMessage(statusMsg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleDownloadPause(ClientUpdateDownloadItem downloadItem) {
		try {
			// The task is stopped before the state goes back to 2, which makes the item acceptable
			// to retry.
			hanleStopDownloadTask(downloadItem);
			downloadItem.setState(2);
			Message statusMsg = Message.obtain();
			statusMsg.what = 112;
			statusMsg.obj = downloadItem;
			imContext.handleMobMessage(statusMsg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleDownloadDelete(ClientUpdateDownloadItem downloadItem) {
	}

	@Override
	public void handleDownloadFinish(int resultMark, ClientUpdateDownloadItem downloadItem) {
		// Maps the result: 0 sends completion (108), 2 sends fail code 105, any other value sends
		// fail code 103. Both notify methods act on the cached field, not the parameter; if a
		// cancel has nulled it, the NullPointerException is caught and printed, and no message is
		// sent.
		if(resultMark == 0) {
			//客户端升级下载完成
			notifyDownloadComplete();
		} else if(resultMark == 2) {
			//下载已经取消
			notifyDownloadFail(105);
		} else {
			//下载失败
			notifyDownloadFail(103);
		}
	}

	@Override
	public void handleDownloadBefore(ClientUpdateDownloadItem downloadItem) throws Exception {
	}

	@Override
	public void handleDownloadProgress(ClientUpdateDownloadItem downloadItem, int downloadedBytes) throws Exception {
		// Stored in kilobytes: 2048 downloaded bytes become 2.0.
		downloadItem.setdSize(downloadedBytes/1024.0);
	}

	@Override
	public void handleDownloadAfter(ClientUpdateDownloadItem downloadItem) throws Exception {
	}
	
	private void notifyDownloadComplete() {
		try {
			// The downloaded size is set to the full size, and state 3 tells the next request to
			// discard this item.
			clientUpdateDownloadItem.setdSize(clientUpdateDownloadItem.getSize());
			clientUpdateDownloadItem.setState(3);
			Message statusMsg = Message.obtain();
			statusMsg.obj = clientUpdateDownloadItem;
			statusMsg.what = 108;
			imContext.handleMobMessage(statusMsg);
			
			MLog.d(false, TAG, "client update download commplete: " + clientUpdateDownloadItem);
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}
	
	private void notifyDownloadFail(int downloadFailMark) {
		try {
			// State 2 puts the item where retry accepts it; the reason code travels in arg2 with
			// what 107.
			clientUpdateDownloadItem.setState(2);
			Message statusMsg = Message.obtain();
			statusMsg.obj = clientUpdateDownloadItem;
			statusMsg.what = 107;
			statusMsg.arg2 = downloadFailMark;
			imContext.handleMobMessage(statusMsg);
			
			MLog.d(false, TAG, "client update download fail: " + clientUpdateDownloadItem);
		} catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * 提交相关下载信息给后台作统计
	 *
	 */
	private class CommitInfoService extends AHttpRequestService implements IService {
    	public CommitInfoService(AMApplication imContext, String tag) {
            super(imContext, tag);
        }

		@Override
		protected String getDefaultHostUrl() {
			// Report paths are appended directly to this host string.
			return "http://" + imContext.getAddressManager().getBaseServiceDomain();
		}
		
		public void commitResourceDownloadInfo(ClientUpdateDownloadItem downloadItem) throws Exception {
	        // A save file that already holds bytes marks the download as a resumed one; the length
	        // is cast to int.
	        int skipSize = 0;
	        File file = new File(downloadItem.getSavePath());
	        if (file.exists()) {
	            try {
	                skipSize = (int) file.length();
	            }catch (Exception e) {
	                e.printStackTrace();
	            }
	        }

	        //是否断点续传
	        int skipType = skipSize > 0 ? 1 : 0;

	        //是否是重试请求
	        String isRetry = "0";

	        //断点续传或重试时不提交
	        if(!isRetry.equals("1") && skipType != 1) {
	            // The report runs on its own thread so the HTTP request never blocks the caller.
	            CommitDownloadInfoThread firstCommitThread = new CommitDownloadInfoThread(downloadItem, skipType, isRetry);
	            firstCommitThread.start();
	        }
	    }
		
		public void commitDownloadSuccessRecord(ClientUpdateDownloadItem downloadItem) throws Exception {
			CommitDownloadSuccessRecordThread commitDownloadSuccessRecordThread = new CommitDownloadSuccessRecordThread(downloadItem);
			commitDownloadSuccessRecordThread.start();
		}
		
		private class CommitDownloadInfoThread extends Thread {
		    	
		    	private ClientUpdateDownloadItem downloadItem;

		    	//是否断点
	            private int skipType;

	            private String isRetry;

	            public CommitDownloadInfoThread(ClientUpdateDownloadItem item, int skipType, String isRetry) {
	                super();
	                downloadItem = item;
	                this.skipType = skipType;
	                this.isRetry = isRetry;
	            }

	            @Override
	            public void run() {
	            	// The URL is host, then the item's report URL, then "&sign=" and the
	            	// signature, so the report URL must already contain the start of a query
	            	// string.
	            	ProtocolWrap protocolWrap = new ProtocolWrap();
	            	
	                StringBuffer sb = new StringBuffer();
	                sb.append(getDefaultHostUrl());
	                sb.append(downloadItem.getReportUrl());
	                sb.append("&sign=");
	                sb.append(downloadItem.getSign());
	                
	                String host = sb.toString();
	                protocolWrap.setHost(host);
	                //设置请求头信息
	                Map<String, String> headerValues = new HashMap<String, String>();
	                // Headers carry the resume flag (1 or 0), the timestamp set in
	                // prepareAddDownloadTask and the retry flag.
	                headerValues.put("partial", String.valueOf(skipType));
	                headerValues.put("ts", downloadItem.getTs());
	                headerValues.put("isretry", isRetry);
	                protocolWrap.setHeaderValues(headerValues);
	                
	                try {
	                	// Request failures are only printed; nothing is retried or reported back.
	                	requestServiceResource(protocolWrap);
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	            }
		}
		
		private String getCommitSuccessRecordUrl() {
			return new StringBuffer().append("/api.do?ac=commitClientDownloadSuccessRecord").toString();
		}
		
		private class CommitDownloadSuccessRecordThread extends Thread {
    		
			private String id;
			
			public CommitDownloadSuccessRecordThread(ADownloadable downloadItem) {
				// Only the item id is captured, at construction, so later changes to the item do
				// not affect the request.
				this.id = downloadItem.getItemId();
			}
			
			@Override
			public void run() {
				ProtocolWrap protocolWrap = new ProtocolWrap();
				
				StringBuffer sb = new StringBuffer();
				sb.append(getDefaultHostUrl());
				sb.append(getCommitSuccessRecordUrl());
				sb.append("&id=");
				sb.append(id);
				
				String host = sb.toString();
				protocolWrap.setHost(host);
				
				try {
					requestServiceResource(protocolWrap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
}
