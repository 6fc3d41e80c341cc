/*
 * Shows a web page inside an MWebPage view, taking its URL and an optional toolbar title from
 * intent extras. The back key first walks back through the page history, except on the bundled 404
 * error page, and otherwise closes the activity. The load and refresh methods are protected so
 * subclasses can change what gets loaded.
 */
package com.obtazo.bag.app.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.base.mob.util.StringUtil;
import com.base.ui.web.MWebPage;
import com.obtazo.bag.app.BaseActivity;

public class WebFrame extends BaseActivity {
	private MWebPage mWebPage;
	protected String browseUrl;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWebPage = new MWebPage<>(this);
		setContentView(mWebPage);

		// Errors while reading the extras are only printed, and loading still runs with whatever
		// browseUrl holds.
		try {
			browseUrl = getIntent().getStringExtra("web_broswer_url");
			title = getIntent().getStringExtra("web_broswer_title");
			if (!StringUtil.isEmptyString(title)) {
				setToolbarTitle(title);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		loadWebView();
	}

	protected void loadWebView() {
		loadView(browseUrl);
	}

	protected void loadView(String url) {
		mWebPage.loadWebView(url);
	}

	/**
	 * Forwards only the message's what code to the page, and does nothing if the page is not yet
	 * created.
	 */
	protected void flushWebView(Message msg) {
		if (mWebPage != null)
			mWebPage.flushView(msg.what);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On the bundled 404 page, back closes the activity instead of returning to the page
			// that failed.
			if (mWebPage != null && mWebPage.canGoBack() && !"file:///android_asset/web/error/404.htm".equals(mWebPage.getUrl())) {
				mWebPage.goBack();
			} else {
				finish();
				result = true;
			}
			return result;
		} else
			return super.onKeyDown(keyCode, event);
	}

}
