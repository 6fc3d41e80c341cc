/*
 * Collects feedback text and a mobile number, validates both, and sends them through the card
 * module's service wrapper. The result returns to receiveResult. The mobile field is prefilled
 * from the stored account, and the submit button stays disabled from a valid submit until a result
 * arrives.
 */
package com.obtazo.bag.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.base.mob.service.ActionException;
import com.base.mob.task.IResultReceiver;
import com.base.mob.task.mark.ATaskMark;
import com.base.mob.util.StringUtil;
import com.obtazo.bag.app.BaseActivity;
import com.obtazo.bag.app.R;
import com.obtazo.bag.card.CardModule;
import com.obtazo.bag.card.bean.AccountInfo;
import com.obtazo.bag.card.task.mark.FeedBackTaskMark;

public class FeedBackFrame extends BaseActivity implements View.OnClickListener, IResultReceiver {
    private EditText contentText;
    private EditText mobileText;
    private Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_frame);
        initView();
    }

    private void initView() {
        contentText = (EditText) findViewById(R.id.feedback_content);
        mobileText = (EditText) findViewById(R.id.feedback_mobile);
        submitBtn = (Button) findViewById(R.id.feedback_submit);
        submitBtn.setOnClickListener(this);
        // Prefills the mobile number when account info exists and moves the cursor to the end of
        // it.
        AccountInfo accountInfo = imContext.getCardModule().getAccountManager().getUserInfo();
        if (accountInfo != null) {
            String mobile = accountInfo.getMobile();
            mobileText.setText(mobile);
            mobileText.setSelection(mobile.length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_submit:
                submitClick();
                break;
            default:
                break;
        }
    }

    @Override
    protected String getToolBarTitle() {
        return getString(R.string.feedback_toolbar_title);
    }

    /**
     * Checks run in order: empty content, empty mobile, then format via StringUtil.isMobileValid.
     * Only the first failure shows a toast.
     */
    private void submitClick() {
        String feedback = contentText.getText().toString().trim();
        String phone = mobileText.getText().toString().trim();
        if (StringUtil.isEmptyString(feedback)) {
            Toast.makeText(this, getString(R.string.feedback_content_empty), Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmptyString(phone)) {
            Toast.makeText(this, getString(R.string.feedback_mobile_empty), Toast.LENGTH_SHORT).show();
        } else if (!StringUtil.isMobileValid(phone)) {
            Toast.makeText(this, getString(R.string.feedback_mobile_invalid), Toast.LENGTH_SHORT).show();
        } else {
            // Disabling blocks repeated submissions while a request is pending; receiveResult
            // re-enables it.
            submitBtn.setEnabled(false);
            submit(feedback, phone);
        }
    }

    private void submit(String content, String mobile) {
        CardModule cardModule = imContext.getCardModule();
        FeedBackTaskMark feedBackTaskMark = cardModule.getTaskMarkPool().getFeedBackTaskMark();
        cardModule.getServiceWrapper().addFeedBack(this, feedBackTaskMark, content, mobile);
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException exception, Object trackerResult) {
        // Re-enabled on every result, success or failure, so the user can retry.
        submitBtn.setEnabled(true);
        // Only a FeedBackTaskMark with status 0 counts as success and closes the screen. Any other
        // mark or status shows the failure toast.
        if (taskMark instanceof FeedBackTaskMark && taskMark.getTaskStatus() == 0) {
            Toast.makeText(imContext, getString(R.string.feedback_submit_success), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(imContext, getString(R.string.feedback_submit_fail), Toast.LENGTH_SHORT).show();
        }
    }
}
