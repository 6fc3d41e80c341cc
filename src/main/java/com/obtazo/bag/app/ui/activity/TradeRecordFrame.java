/*
 * Hosts the trade records of one card. The card id comes from the launching intent's "card_id"
 * extra and goes to a TradeRecordFragment placed in the frame's container.
 */
package com.obtazo.bag.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.obtazo.bag.app.BaseActivity;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.ui.fragments.TradeRecordFragment;

public class TradeRecordFrame extends BaseActivity {

    private static final String FRAGMENT_TAG_CONTENT = "fragment_tag_content";

    private FragmentManager mFragmentManager;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trans_record_frame);
        mFragmentManager = getSupportFragmentManager();

        // Null if the extra is absent, and it is passed on unchanged.
        String cardId = getIntent().getStringExtra("card_id");
        showContentFragment(cardId);
    }

    @Override protected String getToolBarTitle() {
        return getString(R.string.trade_record_toolbar_title);
    }

    private void showContentFragment(String cardId) {
        // A fragment found by tag keeps its own arguments, so the card id read above is used only
        // when a new fragment is created.
        TradeRecordFragment tradeRecordFragment = (TradeRecordFragment) mFragmentManager.findFragmentByTag(FRAGMENT_TAG_CONTENT);
        if (tradeRecordFragment == null) {
            tradeRecordFragment = TradeRecordFragment.newInstance(cardId);
        }
        mFragmentManager.beginTransaction().replace(R.id.trans_record_frame_container, tradeRecordFragment, FRAGMENT_TAG_CONTENT).commit();
    }
}
