/*
 * Single-screen activity that shows a MessageFragment in message_frame_container under a fixed
 * tag, with the toolbar title supplied through getToolBarTitle.
 */
package com.obtazo.bag.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.obtazo.bag.app.BaseActivity;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.ui.fragments.MessageFragment;

/**
 * <pre>
 *     desc   : 消息界面
 * </pre>
 */

public class MessageFrame extends BaseActivity {

    private FragmentManager mFragmentManager;

    private static final String FRAGMENT_TAG_CONTENT = "fragment_tag_content";

    private MessageFragment messageFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.message_frame);

        mFragmentManager = getSupportFragmentManager();

        showContentFragment();
    }

    @Override
    protected String getToolBarTitle() {
        return getString(R.string.message_toolbar_title);
    }


    private void showContentFragment() {

        messageFragment = (MessageFragment) mFragmentManager.findFragmentByTag(FRAGMENT_TAG_CONTENT);

        //fragment对象销毁重建时，要重用真实存在的fragment对象
        if (messageFragment == null) {

            messageFragment = MessageFragment.newInstance();

        }

        // replace removes whatever the container holds and adds this fragment under the tag,
        // whether it was found or newly created.
        mFragmentManager.beginTransaction().replace(R.id.message_frame_container, messageFragment, FRAGMENT_TAG_CONTENT).commit();

    }


}
