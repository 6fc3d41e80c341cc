/*
 * Shows and hides a centred spinner inside a FrameLayout in response to the refresh framework's
 * callbacks. onRefreshing is the only callback that makes the spinner visible. Init, success and
 * error all route through onRefreshInit to hide it, and the pull-distance and release callbacks
 * leave it as it is.
 */
package com.obtazo.bag.app.ui.refresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.base.ui.view.refresh.ARefreshViewController;
import com.base.ui.view.refresh.IPullableTracker;

/**
 * Footer below the list: a spinner shown only while more items load.
 */
public class PullToLoadMoreView extends FrameLayout implements IPullableTracker {
    private ProgressBar loadingIcon;

    public PullToLoadMoreView(Context context) {
        super(context);
        loadingIcon = new ProgressBar(context);
        addView(loadingIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starts with the spinner GONE, so nothing shows until onRefreshing is called.
        onRefreshInit();
    }

    @Override
    public void onRefreshInit() {
        loadingIcon.setVisibility(View.GONE);
    }

    /**
     * Pull distance is ignored: the footer does not follow the finger and reacts only to the
     * loading state.
     */
    @Override
    public void onPullToRefresh(float refreshDis, float moveDis, ARefreshViewController controller) {

    }

    @Override
    public void onReleaseToRefresh() {

    }

    @Override
    public void onRefreshing() {
        loadingIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefreshSuccess() {
        // Success and error both return to the hidden initial state, so a failed load never leaves
        // the spinner running.
        onRefreshInit();
    }

    @Override
    public void onRefreshError() {
        onRefreshInit();
    }
}
