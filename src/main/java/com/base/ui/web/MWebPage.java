/*
 * A loadable page that hosts one inner WebView, builds it when first needed, and drives it with
 * addresses, history navigation and lifecycle calls. loadWebView decodes the given address and
 * sends empty addresses, or ones that contain script text, to a bundled error page. It puts the
 * service domain in front of relative addresses and loads the rest with the HTTP request headers.
 * The inner MWebView tracks load state, scroll position and first load, and shows optional loading
 * and refresh views on top of the page. A refresh clears the load state through tryQueryNewItems;
 * a reload reuses the stored raw address.
 */
package com.base.ui.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.base.mob.AMApplication;
import com.base.mob.service.AHttpRequestService;
import com.base.mob.service.ActionException;
import com.base.mob.task.mark.ATaskMark;
import com.base.mob.util.FileUtil;
import com.base.mob.util.StringUtil;
import com.base.ui.R;
import com.base.ui.browser.LoadableView;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.Map;

public class MWebPage<A extends AMApplication> extends LoadableView<A> {
	private final static String WEB_CACHE = "web_cache";
	private final static int MAX_CACHE_SIZE = 1024 * 1024;// 1MB, 缓存可使用的磁盘空间大小
	protected MWebView webView;
	/**
	 * Shared with MWebView, which creates it the first time showRefreshView runs.
	 */
	private Button refreshView;
	/**
	 * realUrl is the decoded address that is actually loaded, with the domain added if it was
	 * relative; browseUrl is the raw address as passed in.
	 */
	private String realUrl;
	private String browseUrl;
	private static final String TAG = MWebPage.class.getSimpleName();

	public MWebPage(Context context) {
		super(context);
	}

	/**
	 * 应用在onResume()中调用
	 * 通过反射调用WebView的onResume()
	 */
	public void doOnResume() {
		handleInvokeMethod("onResume");
	}

	/**
	 * 应用在onPause()中调用
	 * 通过反射调用WebView的onPause()
	 */
	public void doOnPause() {
		handleInvokeMethod("onPause");
	}

	/**
	 * 处理WebView特定方法的调用
	 * @param methodName
	 */
	private void handleInvokeMethod(String methodName) {
		try {
			// Finds the public no-argument method by name and calls it on webView. Any failure,
			// including a null webView, is only printed, so callers never get an exception.
			Method m = WebView.class.getMethod(methodName);
			m.invoke(webView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getUrl() {
		// Returns an empty string instead of null before the view exists.
		return webView != null ? webView.getUrl() : "";
	}

	/**
	 * A hook with no default styling, called once when the refresh button is first created.
	 */
	protected void setRefreshViewStyle(Button button) {

	}

	/**
	 * A hook called in createContentView before the settings are applied, so subclasses can
	 * register script bridges on the new view.
	 */
	protected void addJavascriptInterface(MWebView comWebView) {
	}

	public boolean canGoBack() {
		return (webView != null && webView.canGoBack());
	}

	public void goBack() {
		if (webView != null) {
			webView.goBack();
		}
	}

	public boolean canGoForward() {
		return (webView != null && webView.canGoForward());
	}

	public void goForward() {
		if (webView != null) {
			webView.goForward();
		}
	}

	private boolean isUrlInvalid(String url) {
		// The check runs on the decoded address, so "javascript" appearing anywhere, for example
		// in "page?x=javascript", rejects it.
		return StringUtil.isEmptyString(url) || url.contains("javascript");
	}

	public void initWebView() {
		// Builds the content only while webView is null, so repeated loads reuse one view.
		if (webView == null) {
			initView(getContext());
		}

	}

	public MWebView getPlayWebView() {
		return webView;
	}

	public void loadWebView(String brosweUrl) {
		initWebView();
		// The address is kept as given, so a reload decodes it only once again.
		browseUrl = brosweUrl;
		try {
			realUrl = URLDecoder.decode(brosweUrl,"utf-8");
			if (isUrlInvalid(realUrl)) {
				// Bundled asset page shown for rejected addresses.
				webView.loadUrl("file:///android_asset/web/error/404.htm");
			} else {
				// For example, "news/1.html" has none of these three schemes, so it gets the base
				// service domain put in front before it loads.
				if (!(realUrl.startsWith("http://") || realUrl.startsWith("https://")) && !realUrl.startsWith("file://")) {
					realUrl = imContext.getAddressManager().getBaseServiceDomain() + realUrl;
				}
				Map<String, String> httpRequestHeaders = AHttpRequestService.getHttpRequestHeaders(imContext, null);
				webView.loadUrl(realUrl, httpRequestHeaders);
			}
		} catch (Exception e) {
			// A null or undecodable address, or a load failure, shows the error page.
			e.printStackTrace();
			webView.loadUrl("file:///android_asset/web/error/404.htm");
		}
	}

	protected View getLoadingView() {
		// Inflated without a parent; MWebView adds it itself with match-parent size.
		return LayoutInflater.from(getContext()).inflate(R.layout.mui__loading_view, null);
	}

	@Override
	public void flushView(int msgType) {
		super.flushView(msgType);
	}

	@Override
	protected StatusView createStatusView(Context context) {
		// Returns null, so no status view is given here; MWebView handles its own loading and
		// refresh views.
		return null;
	}

	@Override
	public boolean isLoadDataEmpty() {
		// Reports empty until setLoaded(true) is called on the web view; tryQueryNewItems clears
		// the flag again.
		return !webView.isLoaded();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected View createContentView() {
		// Sets the shared webView field that every other method reads.
		webView = new MWebView(getContext());
		webView.setVerticalScrollBarEnabled(false);
		webView.setFocusableInTouchMode(true);
		webView.setFocusable(true);
		webView.requestFocusFromTouch();
		addJavascriptInterface(webView);

		WebSettings webSettings = webView.getSettings();

		// Password and form-data saving are off, while JavaScript, DOM storage, app cache and file
		// access are on.
		webSettings.setSavePassword(false);

		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		// Text size is fixed at 100 percent.
		webSettings.setTextZoom(100);
		// The path may be null when there is no store directory, and it is passed on as it is.
		String cachePath = getWebCachePath();
		webSettings.setAppCachePath(cachePath);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setAppCacheMaxSize(MAX_CACHE_SIZE);
		webSettings.setAllowFileAccess(true);
		webSettings.setPluginState(WebSettings.PluginState.OFF);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		return webView;
	}

	/**
	 * 得到web缓存绝对路径
	 * @return
	 */
	private String getWebCachePath() {
		String savePath = FileUtil.getStoreDir();
		if (savePath != null) {
			// Builds the path store dir / root path name / web_cache and creates any missing
			// folders.
			savePath = savePath + File.separator + imContext.getContextConfig().getRootPathName() + File.separator + WEB_CACHE;
			File downloadFolder = new File(savePath);
			if (!downloadFolder.exists()) {
				downloadFolder.mkdirs();
			}
			// If the folder is in private storage, it is passed together with the private root
			// path to changeFileCurrentAndParentPri.
			if (FileUtil.isPrivateStoreDir(savePath)) {
				String preivateRootPath = FileUtil.getPrivateStoreDir() + File.separator + imContext.getContextConfig().getRootPathName();
				FileUtil.changeFileCurrentAndParentPri(savePath, preivateRootPath);
			}
		}
		return savePath;
	}

	@Override
	protected void tryQueryNewItems(int taskType) {
		// Saves the task type for later refreshes and marks the page as not loaded; it does not
		// fetch anything itself.
		mTaskMark.setTaskType(taskType);
		webView.setLoaded(false);
	}

	@SuppressLint("NewApi")
	public class MWebView extends AWebView {
		private View loadingView;
		/**
		 * Stays true until handleReloadWebView first runs.
		 */
		private boolean firstLoad = true;
		private boolean isScrollTop = true;
		private boolean isLoaded;

		public MWebView(Context context) {
			super(context);
		}

		/**
		 * 显示刷新按钮
		 */
		public void showRefreshView() {
			// The button is created once, added as a child of this web view, and reused after
			// that.
			if (refreshView == null) {
				refreshView = new Button(getContext());
				setRefreshViewStyle(refreshView);
				addView(refreshView);
			}
			refreshView.setVisibility(View.VISIBLE);
		}

		/**
		 * 隐藏刷新按钮
		 */
		public void dismissRefreshView() {
			if (refreshView != null) {
				refreshView.setVisibility(View.GONE);
			}
		}

		/**
		 * 实例化并初始化loading view
		 */
		private void initLoadingView() {
			loadingView = getLoadingView();
			// Starts hidden; showLoadingView makes it visible.
			loadingView.setVisibility(View.GONE);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			addView(loadingView, lp);
		}

		/**
		 * 显示loading view
		 */
		public void showLoadingView() {
			if (loadingView == null) {
				initLoadingView();
			}
			loadingView.setVisibility(View.VISIBLE);
		}

		/**
		 * 取消显示loading view
		 */
		public void dismissLoadingView() {
			if (loadingView != null) {
				// Removed and set to null rather than hidden, so the next showLoadingView inflates
				// a new one.
				removeView(loadingView);
				loadingView = null;
			}
		}

		/**
		 * Hides the refresh button, shows the loading view, then clears the load state using the
		 * last saved task type; if there is no task mark, only the views change.
		 */
		public void refreshPage(){
			dismissRefreshView();
			showLoadingView();
			if (mTaskMark != null) {
				tryQueryNewItems(mTaskMark.getTaskType());
			}
		}

		public boolean isLoaded() {
			return isLoaded;
		}

		public void setLoaded(boolean isLoaded) {
			this.isLoaded = isLoaded;
		}

		public boolean isScrollTop() {
			return isScrollTop;
		}

		@Override
		public void receiveResult(ATaskMark mark, ActionException e, Object results) {
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			super.onScrollChanged(l, t, oldl, oldt);
			// True only when the vertical offset is exactly 0.
			isScrollTop = (t == 0);
		}

		/**
		 * 是否是首次加载
		 * @return true为首次加载,否则不是
		 */
		public boolean isFirstLoad() {
			return firstLoad;
		}

		/**
		 * 重新加载当前路径，
		 * 调用此方法的时候，会设置firstLoad为false
		 */
		protected void handleReloadWebView() {
			// Set before the null check, so isFirstLoad returns false from the first reload on,
			// even when no address was ever stored.
			firstLoad = false;
			if (browseUrl != null) {
				// The address as first given, so loadWebView decodes and prefixes it just as then.
				loadWebView(browseUrl);
			}
		}
	}

}
