/*
 * Hosts a RechargeListView for a single card. newInstance places the card, store and merchant ids
 * in the arguments bundle, and onCreate reads them back under the same keys. onCreateView then
 * builds the list view once, picks a recharge task mark by store or merchant id, reinitialises
 * that mark and binds it to the view.
 */
package com.obtazo.bag.app.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.mob.util.StringUtil;
import com.base.ui.fragments.MBaseFragment;
import com.obtazo.bag.app.CardApplication;
import com.obtazo.bag.app.ui.card.RechargeListView;
import com.obtazo.bag.card.CardModule;
import com.obtazo.bag.card.task.mark.RechargeListTaskMark;

/**
 * 卡详情页使用
 */
public class CardDetailFragment extends MBaseFragment<CardApplication> {

    private String cardId;  //  卡ID

    private String storeId;     // 门店id

    private String merchantId;  // 商户id

    /**
     * Created on the first onCreateView and reused by later calls on the same fragment instance.
     */
    private RechargeListView rechargeListView;

    public static CardDetailFragment newInstance(String cardId, String storeId, String merchantId) {
        CardDetailFragment cardDetailFragment = new CardDetailFragment();
        // Android keeps the arguments bundle when it recreates the fragment, so the ids survive
        // that. The key strings here must match those read in onCreate.
        Bundle bundle = new Bundle();
        bundle.putString("card_id", cardId);
        bundle.putString("store_id", storeId);
        bundle.putString("merchant_id", merchantId);
        cardDetailFragment.setArguments(bundle);
        return cardDetailFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null unless the fragment was built by newInstance or given arguments
        // some other way.
        cardId = getArguments().getString("card_id");
        storeId = getArguments().getString("store_id");
        merchantId = getArguments().getString("merchant_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        CardModule cardModule = imContext.getCardModule();
        if (rechargeListView == null) {
            rechargeListView = new RechargeListView(mHostActivity, cardId, storeId, merchantId);
        }
        // For example, storeId "s1" with merchantId "m1" uses "s1". When neither id is set, null
        // is passed to the pool.
        String storeOrMerchantId = null;    // 门店id优先，否则商户id
        if (!StringUtil.isEmptyString(storeId)) {
            storeOrMerchantId = storeId;
        } else if (!StringUtil.isEmptyString(merchantId)) {
            storeOrMerchantId = merchantId;
        }
        RechargeListTaskMark taskMark = cardModule.getTaskMarkPool().getRechargeListTaskMark(storeOrMerchantId);
        // The pooled mark is reinitialised every time the view is created, before it is bound to
        // the list.
        taskMark.reinitTaskMark();
        rechargeListView.initLoadableView(taskMark);
        return rechargeListView;
    }
}
