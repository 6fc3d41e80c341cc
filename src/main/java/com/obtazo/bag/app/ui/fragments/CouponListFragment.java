/*
 * Shows the coupon list under a pull-to-refresh controller. onCreateView saves the card module and
 * returns a PullControllerView. That view's createContentView builds a CouponListView bound to the
 * pool's shared coupon task mark, which is the same mark the list header reads. Pulling to refresh
 * calls onRefresh, which hands the reload to the list view.
 */
package com.obtazo.bag.app.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.ui.fragments.MBaseFragment;
import com.base.ui.view.refresh.ARefreshViewController;
import com.obtazo.bag.app.CardApplication;
import com.obtazo.bag.app.ui.coupon.CouponListView;
import com.obtazo.bag.app.ui.refresh.RefreshControllerView;
import com.obtazo.bag.card.CardModule;
import com.obtazo.bag.card.task.mark.CouponListTaskMark;

public class CouponListFragment extends MBaseFragment<CardApplication> {

    /**
     * Set in onCreateView before PullControllerView is created, because createContentView uses it.
     */
    private CardModule cardModule;
    /**
     * Assigned in createContentView, and onRefresh needs that assignment to have happened first.
     */
    private CouponListView couponListView;

    public static CouponListFragment newInstance() {
        Bundle args = new Bundle();
        CouponListFragment fragment = new CouponListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        cardModule = imContext.getCardModule();
        return new PullControllerView(mHostActivity);
    }

    private class PullControllerView extends RefreshControllerView {

        public PullControllerView(Context context) {
            super(context);
        }

        @Override
        protected View createContentView() {
            // The controller passes itself in, and CouponListView passes it on to
            // PullListItemBrowser.
            couponListView = new CouponListView(mHostActivity, this);
            CouponListTaskMark couponListTaskMark = cardModule.getTaskMarkPool().getCouponListTaskMark();
            couponListView.initLoadableView(couponListTaskMark);
            return couponListView;
        }

        @Override
        public void onRefresh(ARefreshViewController controller) {
            // The pull gesture reloads the list through the coupon mark the view is bound to.
            couponListView.handleRefreshLoadItem();
        }

    }
}
