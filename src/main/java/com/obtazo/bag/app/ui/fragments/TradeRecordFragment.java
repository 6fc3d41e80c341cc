/*
 * Shows the trade records for one card. newInstance stores the card id in the arguments bundle,
 * and onCreate reads it back. onCreateView builds a TradeRecordListView only once, but on every
 * call it clears the cached trade record list and resets the shared task mark before binding the
 * view to that mark.
 */
package com.obtazo.bag.app.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.ui.fragments.MBaseFragment;
import com.obtazo.bag.app.CardApplication;
import com.obtazo.bag.app.ui.card.TradeRecordListView;
import com.obtazo.bag.card.CardModule;
import com.obtazo.bag.card.task.mark.TradeRecordTaskMark;

public class TradeRecordFragment extends MBaseFragment<CardApplication> {
    private String cardId;
    private TradeRecordListView recordListView;

    public static TradeRecordFragment newInstance(String cardId) {
        TradeRecordFragment frag = new TradeRecordFragment();
        Bundle args = new Bundle();
        args.putString("card_id", cardId);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This relies on the fragment having been built through newInstance, which puts the
        // "card_id" argument in place.
        cardId = getArguments().getString("card_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept across onCreateView calls, so a re-created view hierarchy reuses the
        // instance built with the first cardId.
        if (recordListView == null) {
            recordListView = new TradeRecordListView(mHostActivity, cardId);
        }

        final CardModule cardModule = imContext.getCardModule();
        final TradeRecordTaskMark tradeRecordTaskMark = cardModule.getTaskMarkPool().getTradeRecordTaskMark();
        // Each time the view is created, the cached record list is emptied and the pooled task
        // mark re-initialised before the view is bound. Loading therefore starts from that cleared
        // state rather than from entries left by an earlier display.
        cardModule.getCardRawCache().clearTradeRecordItemList();
        tradeRecordTaskMark.reinitTaskMark();
        recordListView.initLoadableView(tradeRecordTaskMark);

        return recordListView;
    }
}
