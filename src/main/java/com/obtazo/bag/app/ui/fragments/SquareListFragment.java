/*
 * Shows the merchant list under a pull-to-refresh controller. onCreateView saves the card module
 * and returns a PullControllerView. That view's createContentView builds a MerchantListView bound
 * to the pool's shared merchant list task mark. Pulling calls onRefresh, which delegates the
 * reload to the list view.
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
import com.obtazo.bag.app.ui.merchant.MerchantListView;
import com.obtazo.bag.app.ui.refresh.RefreshControllerView;
import com.obtazo.bag.card.CardModule;
import com.obtazo.bag.card.task.mark.MerchantListTaskMark;

public class SquareListFragment extends MBaseFragment<CardApplication> {

    /**
     * Set in onCreateView before PullControllerView is created, because createContentView reads
     * the task mark pool through it.
     */
    private CardModule cardModule;
    /**
     * Assigned in createContentView, so onRefresh must not run before the content view exists.
     */
    private MerchantListView merchantListView;

    public static SquareListFragment newInstance() {
        Bundle args = new Bundle();
        SquareListFragment fragment = new SquareListFragment();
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
            // The controller passes itself, as MerchantListView's constructor takes an
            // ARefreshViewController.
            merchantListView = new MerchantListView(mHostActivity, this);
            MerchantListTaskMark merchantListTaskMark = cardModule.getTaskMarkPool().getMerchantListTaskMark();
            merchantListView.initLoadableView(merchantListTaskMark);
            return merchantListView;
        }

        @Override
        public void onRefresh(ARefreshViewController controller) {
            // The pull gesture reloads the list through the merchant mark it is bound to.
            merchantListView.handleRefreshLoadItem();
        }

    }
}
