/*
 * Header view that a refresh controller shows above a list; its look follows the tracker
 * callbacks. onRefreshInit shows the arrow with the "pull to refresh" text. onReleaseToRefresh
 * swaps in the release text and starts the arrow's rotation. onRefreshing stops the arrow, hides
 * it and shows the spinner. onPullToRefresh, onRefreshSuccess and onRefreshError leave the view as
 * it was.
 */
package com.obtazo.bag.app.ui.refresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.ui.view.refresh.ARefreshViewController;
import com.base.ui.view.refresh.IPullableTracker;
import com.obtazo.bag.app.R;

public class PullToRefreshView extends FrameLayout implements IPullableTracker {
    private TextView refreshStateText;
    private RotateAnimation rotateAnimation;
    private ImageView pullArrowIcon;//拉取显示
    private ProgressBar refreshingIcon;//释放加载显示

    public PullToRefreshView(Context context){
        super(context);
        initView(context);
    }

    private void initView(Context context){
        // The loaded animation is cast to RotateAnimation, so the reverse_anim resource must
        // define a rotate animation at its root.
        rotateAnimation = (RotateAnimation)AnimationUtils.loadAnimation(context, R.anim.reverse_anim);
        // Because the layout is inflated with no parent, the root's layout attributes are dropped,
        // and addView gives it FrameLayout's default parameters.
        View contentView = LayoutInflater.from(context).inflate(R.layout.pull_refresh_view, null);

        pullArrowIcon = (ImageView)contentView.findViewById(R.id.pull_icon);
        refreshingIcon = (ProgressBar)contentView.findViewById(R.id.refreshing_icon);
        refreshStateText = (TextView)contentView.findViewById(R.id.state_tv);

        addView(contentView);
    }

    @Override
    public void onRefreshInit() {
        refreshingIcon.setVisibility(View.GONE);
        // Stops any rotation started by onReleaseToRefresh, so the arrow starts each pull
        // unrotated.
        pullArrowIcon.clearAnimation();
        pullArrowIcon.setVisibility(View.VISIBLE);
        refreshingIcon.setVisibility(View.GONE);
        refreshStateText.setText(R.string.pull_to_refresh);
    }

    @Override
    public void onPullToRefresh(float refreshDis, float moveDis, ARefreshViewController controller) {

    }

    @Override
    public void onReleaseToRefresh() {
        refreshStateText.setText(R.string.release_to_refresh);
        pullArrowIcon.startAnimation(rotateAnimation);
    }

    @Override
    public void onRefreshing() {
        pullArrowIcon.clearAnimation();
        // INVISIBLE rather than GONE keeps the arrow's space in the layout, so the text does not
        // shift when the spinner appears.
        pullArrowIcon.setVisibility(View.INVISIBLE);
        refreshingIcon.setVisibility(View.VISIBLE);
        refreshStateText.setText(R.string.refreshing);
    }

    @Override
    public void onRefreshSuccess() {

    }

    @Override
    public void onRefreshError() {

    }
}
