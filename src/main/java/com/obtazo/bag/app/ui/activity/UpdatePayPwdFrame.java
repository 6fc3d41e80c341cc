/*
 * Screen for resetting the payment password: the user enters a mobile number, requests a
 * verification code, then submits a new password with that code. Both requests go through the card
 * module's service wrapper with this activity passed as receiver, so each outcome comes back
 * through receiveResult and is told apart by the type of its task mark. The verify button's
 * enabled state is shared by getVerifyCode, receiveResult and the countdown timer. Requesting a
 * code disables the button, and only a failed request or the end of the countdown enables it
 * again.
 */
package com.obtazo.bag.app.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.mob.service.ActionException;
import com.base.mob.task.IResultReceiver;
import com.base.mob.task.mark.ATaskMark;
import com.base.mob.util.StringUtil;
import com.base.mob.util.security.AESUtil;
import com.obtazo.bag.app.BaseActivity;
import com.obtazo.bag.app.R;
import com.obtazo.bag.card.CardModule;
import com.obtazo.bag.card.task.mark.UpdatePayPwdTaskMark;
import com.obtazo.bag.card.task.mark.VerifyCodeTaskMark;

/**
 * Acts as both click listener and result receiver, so the service calls below can pass the
 * activity itself and get their results back here.
 */
public class UpdatePayPwdFrame extends BaseActivity implements View.OnClickListener, IResultReceiver {

    private EditText mMobile;
    private EditText mVerifyCode;
    private TextView mVerifyBtn;
    private EditText mPayPwd;
    private Button mConfirmBtn;

    private ImageView mobileClear;
    private ImageView pwdClear;

    /**
     * Assigned in onCreate; every service call and the success path in receiveResult read it, so
     * it must be set before any click is handled.
     */
    private CardModule cardModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.update_pay_pwd_frame);

        cardModule = imContext.getCardModule();

        initView();
    }

    @Override
    protected String getToolBarTitle() {
        return getString(R.string.update_pwd_toolbar_title);
    }

    private void initView() {
        mMobile = (EditText) findViewById(R.id.account_mobile);
        mVerifyCode = (EditText) findViewById(R.id.verify_code);
        mVerifyBtn = (TextView) findViewById(R.id.account_verify_get);
        mPayPwd = (EditText) findViewById(R.id.pay_pwd);
        mConfirmBtn = (Button) findViewById(R.id.confirm_btn);

        mVerifyBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);

        mobileClear = (ImageView) findViewById(R.id.mobile_clear);
        mobileClear.setOnClickListener(this);

        pwdClear = (ImageView) findViewById(R.id.pwd_clear);
        pwdClear.setOnClickListener(this);

        // Shows the clear icon only while the mobile field holds text. It runs after every edit,
        // including programmatic ones.
        mMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String mobile = mMobile.getText().toString();
                if (!StringUtil.isEmptyString(mobile)) {
                    mobileClear.setVisibility(View.VISIBLE);
                } else {
                    mobileClear.setVisibility(View.GONE);
                }
            }
        });

        // Same visibility rule as the mobile watcher, applied to the password field and its own
        // clear icon.
        mPayPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwd = mPayPwd.getText().toString();

                if (!StringUtil.isEmptyString(pwd)) {
                    pwdClear.setVisibility(View.VISIBLE);
                } else {
                    pwdClear.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                onConfirmClick();
                break;

            case R.id.account_verify_get:
                onVerifyClick();
                break;

            case R.id.mobile_clear:
                // Setting empty text fires the watcher above, which then hides the mobile clear
                // icon.
                mMobile.setText("");
                break;

            case R.id.pwd_clear:
                mPayPwd.setText("");
                break;
        }
    }

    /**
     * Checks for empty input first, then format, and shows a toast and stops at the first failure;
     * a code is requested only for a number that passes both.
     */
    private void onVerifyClick() {
        String mobile = mMobile.getText().toString().trim();

        if (StringUtil.isEmptyString(mobile)) {
            Toast.makeText(imContext, getString(R.string.account_mobile_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!StringUtil.isMobileValid(mobile)) {
            Toast.makeText(imContext, getString(R.string.account_mobile_invalid), Toast.LENGTH_SHORT).show();
            return;
        }

        getVerifyCode(mobile);
    }

    /**
     * Runs the checks in order (mobile, code, password) and stops at the first failure. The mobile
     * number is checked here but is not passed on to the update call.
     */
    private void onConfirmClick() {
        String mobile = mMobile.getText().toString().trim();
        String verifyCode = mVerifyCode.getText().toString().trim();
        String payPwd = mPayPwd.getText().toString().trim();

        if (StringUtil.isEmptyString(mobile)) {
            Toast.makeText(imContext, getString(R.string.account_mobile_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!StringUtil.isMobileValid(mobile)) {
            Toast.makeText(imContext, getString(R.string.account_mobile_invalid), Toast.LENGTH_SHORT).show();
            return;
        }

        if (StringUtil.isEmptyString(verifyCode)) {
            Toast.makeText(imContext, getString(R.string.account_verify_code_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        if (StringUtil.isEmptyString(payPwd)) {
            Toast.makeText(imContext, getString(R.string.account_pay_pwd_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        // Length is counted after trim, so " 12345 " is rejected as 5 characters, while " 123456 "
        // passes as 6.
        if (payPwd.length() < 6) {
            Toast.makeText(imContext, getString(R.string.account_pay_pwd_invalid), Toast.LENGTH_SHORT).show();
            return;
        }

        handleUpdatePwd(payPwd, verifyCode);
    }

    private void handleUpdatePwd(String payPwd, String verifyCode) {
        // The task mark is created carrying the new password, so receiveResult can read it back
        // through getPayPwd once the update succeeds.
        UpdatePayPwdTaskMark taskMark = cardModule.getTaskMarkPool().createUpdatePayPwdTaskMark(payPwd);

        cardModule.getServiceWrapper().updatePayPwd(UpdatePayPwdFrame.this, taskMark, payPwd, verifyCode);
    }

    private void getVerifyCode(String mobile) {
        // Disabled before the request so repeated taps cannot send duplicates; it is enabled again
        // on a failed result or when the timer finishes.
        mVerifyBtn.setEnabled(false);

        VerifyCodeTaskMark verifyCodeTaskMark = cardModule.getTaskMarkPool().getVerifyCodeTaskMark();
        cardModule.getServiceWrapper().getVerifyCode(UpdatePayPwdFrame.this, verifyCodeTaskMark, mobile, "2");
    }

    /**
     * Counts 60 seconds in 1-second ticks. Each tick shows the whole seconds left using integer
     * division, e.g. 45300 ms displays 45.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mVerifyBtn.setText(getString(R.string.account_verify_re_send, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Restores the button and its original label when the countdown ends, allowing a new
            // request.
            mVerifyBtn.setEnabled(true);
            mVerifyBtn.setText(getString(R.string.login_verify_btn));
        }
    };

    @Override
    protected void onDestroy() {
        // Stops the timer so no tick or finish callback updates the views after the activity is
        // destroyed.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException actionException, Object obj) {
        // A task status of 0 is handled as success. The two type checks are independent, so each
        // mark type is handled only by its own block.
        if (taskMark instanceof UpdatePayPwdTaskMark) {
            if (taskMark.getTaskStatus() == 0) {
                Toast.makeText(imContext, getString(R.string.account_update_pay_pwd_success), Toast.LENGTH_SHORT).show();

                UpdatePayPwdTaskMark payPwdTaskMark = (UpdatePayPwdTaskMark) taskMark;
                // Stores the AES-encrypted form of the password carried by the task mark, then
                // closes the screen.
                cardModule.getAccountManager().savePayPwd(AESUtil.encrypt(payPwdTaskMark.getPayPwd()));
                finish();
            } else {
                // On failure, the toast text is taken from the exception passed along with the
                // result.
                Toast.makeText(imContext, actionException.getExMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        if (taskMark instanceof VerifyCodeTaskMark) {
            if (taskMark.getTaskStatus() == 0) {
                // The countdown starts only after the server confirms, so the button stays
                // disabled through the whole 60 seconds. On failure it is enabled immediately
                // instead.
                timer.start();
                Toast.makeText(imContext, getString(R.string.account_get_verify_success), Toast.LENGTH_SHORT).show();
            } else {
                mVerifyBtn.setEnabled(true);
                Toast.makeText(imContext, actionException.getExMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
