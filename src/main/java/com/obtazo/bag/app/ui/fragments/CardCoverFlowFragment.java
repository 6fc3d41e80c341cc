/*
 * Shows the card list as a vertical cover flow. The card list is taken from the card cache for the
 * pool's card list task mark once, when the view is created. That same list is shared by the
 * adapter and the click listener, and a click on the top card opens that card's detail page. The
 * other two listener callbacks do nothing.
 */
package com.obtazo.bag.app.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.ui.fragments.MBaseFragment;
import com.obtazo.bag.app.CardApplication;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.ui.main.CardCoverFlowAdapter;
import com.obtazo.bag.app.ui.main.CoverFlowVerticalView;
import com.obtazo.bag.card.bean.CardItem;

import java.util.List;

/**
 * 卡包主页动画层
 */
public class CardCoverFlowFragment extends MBaseFragment<CardApplication> {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_card_cover_flow, container, false);
        // This is read only once, so the adapter and the click handler both index this same list
        // instance.
        List<CardItem> cardItemList = imContext.getCardModule().getCardItemCache().getItemInfoList(imContext.getCardModule().getTaskMarkPool().getCardListTaskMark());
        final CoverFlowVerticalView<CardCoverFlowAdapter> coverFlowView = (CoverFlowVerticalView) view.findViewById(R.id.cover_flow);
        CardCoverFlowAdapter adapter = new CardCoverFlowAdapter(cardItemList, imContext);
        coverFlowView.setAdapter(adapter);
        coverFlowView.setCoverFlowListener(new CoverFlowVerticalView.CoverFlowListener<CardCoverFlowAdapter>() {
            @Override
            public void imageOnTop(CoverFlowVerticalView<CardCoverFlowAdapter> imageCoverFlow, int position, float left, float top, float right, float bottom) {

            }

            @Override
            public void topImageClicked(CoverFlowVerticalView<CardCoverFlowAdapter> imageCoverFlow, int position) {
                // A position equal to the card count has no card behind it, so the click is
                // ignored. For example, with 3 cards, position 3 returns here.
                if (position == cardItemList.size()) {
                    return;
                }
                CardItem cardItem = cardItemList.get(position);
                if (cardItem != null) {
                    // The merchant id is converted to a String because the detail page takes both
                    // ids as strings.
                    imContext.getPhoManager().showCardDetailFrameByCard(cardItem.getId(), String.valueOf(cardItem.getMerchantId()));
                }
            }

            @Override
            public void invalidationCompleted() {

            }
        });
        return view;
    }

}
