/*
 * Shows the message list. The MessageListView is created once per fragment instance, and each
 * onCreateView binds it to the pool's message task mark before returning it.
 */
package com.obtazo.bag.app.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.ui.fragments.MBaseFragment;
import com.obtazo.bag.app.CardApplication;
import com.obtazo.bag.app.ui.message.MessageListView;
import com.obtazo.bag.card.task.mark.MessageTaskMark;

public class MessageFragment extends MBaseFragment<CardApplication> {

    private MessageListView mMessageListView;

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later calls reuse the same view and only bind the task mark again.
        if (mMessageListView == null) {
            mMessageListView = new MessageListView(mHostActivity);
        }
        MessageTaskMark messageTaskMark = imContext.getCardModule().getTaskMarkPool().getMessageTaskMark(); // 消息taskMark
        mMessageListView.initLoadableView(messageTaskMark);
        return mMessageListView;
    }
}
