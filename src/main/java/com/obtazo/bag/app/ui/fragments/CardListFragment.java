/*
 * Shows the card list under a pull-to-refresh controller. onCreateView saves the card module and
 * returns a PullControllerView. That view's createContentView builds a CardListView bound to the
 * pool's shared card list task mark. A pull gesture calls onRefresh, which hands the reload to the
 * list view.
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
import com.obtazo.bag.app.ui.card.CardListView;
import com.obtazo.bag.app.ui.refresh.RefreshControllerView;
import com.obtazo.bag.card.CardModule;
import com.obtazo.bag.card.task.mark.CardListTaskMark;

public class CardListFragment extends MBaseFragment<CardApplication> {

    /**
     * Set in onCreateView before PullControllerView is constructed, because createContentView
     * reads it.
     */
    private CardModule cardModule;
    /**
     * Assigned only in createContentView, so onRefresh depends on the content view having been
     * created first.
     */
    private CardListView cardListView;

    public static CardListFragment newInstance() {
        Bundle args = new Bundle();
        CardListFragment fragment = new CardListFragment();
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
            // The controller passes itself in, since CardListView's constructor takes an
            // ARefreshViewController.
            cardListView = new CardListView(mHostActivity, this);
            CardListTaskMark cardListTaskMark = cardModule.getTaskMarkPool().getCardListTaskMark();
            cardListView.initLoadableView(cardListTaskMark);
            return cardListView;
        }

        @Override
        public void onRefresh(ARefreshViewController controller) {
            // The reload is delegated to the list view, which is bound to the shared card list
            // mark.
            cardListView.handleRefreshLoadItem();
        }

    }


}
