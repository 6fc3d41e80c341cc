/*
 * Hosts a CardDetailFragment built from the card, store and merchant ids passed in the launching
 * intent. The fragment lives under a fixed tag so it can be found again. The activity also reacts
 * to handler messages, and one of them retitles the toolbar with the text it carries.
 */
package com.obtazo.bag.app.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;

import com.obtazo.bag.app.BaseActivity;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.ui.fragments.CardDetailFragment;

/**
 * <pre>
 *       功能说明 : 卡详情页面
 * </pre>
 */
public class CardDetailFrame extends BaseActivity {

    private FragmentManager mFragmentManager;

    private String cardId;
    private String storeId;
    private String merchantId;

    private final static String FRAGMENT_TAG_CONTENT = "fragment_tag_content";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_detail_frame);
        mFragmentManager = getSupportFragmentManager();
        // A missing extra stays null and is passed to newInstance as null.
        cardId = getIntent().getStringExtra("card_id");
        storeId = getIntent().getStringExtra("store_id");
        merchantId = getIntent().getStringExtra("merchant_id");
        showContentFragment();
    }

    private void showContentFragment() {
        // Looking up by tag reuses a fragment the manager already holds, for example one restored
        // after recreation, instead of always building a fresh one.
        CardDetailFragment cardDetailFragment = (CardDetailFragment) mFragmentManager.findFragmentByTag(FRAGMENT_TAG_CONTENT);
        if (cardDetailFragment == null) {
            cardDetailFragment = CardDetailFragment.newInstance(cardId, storeId, merchantId);
        }
        mFragmentManager.beginTransaction()
                .replace(R.id.card_detail_frame_container, cardDetailFragment, FRAGMENT_TAG_CONTENT)
                .commit();
    }

    @Override
    public void subHandleMessage(Message msg) {
        // Messages that arrive while the activity is finishing are dropped, including those the
        // superclass would handle.
        if (!isFinishing()) {
            switch (msg.what) {
                // carries the text for the toolbar title
                case 5505:
                    Object object = msg.obj;
                    if (object != null) {
                        setToolbarTitle((String) object);
                    }
                    break;
                default:
                    super.subHandleMessage(msg);
                    break;
            }
        }
    }

}
