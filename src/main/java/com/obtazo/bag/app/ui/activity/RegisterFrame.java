/*
 * Drives a sign-up screen where the user enters a mobile number, requests a verification code,
 * sets a password and accepts an agreement before registering. Clicks go through onClick to
 * validators that either show a toast or pass the input to the card module's service wrapper, with
 * this activity as the result receiver. Both requests reply through receiveResult, which tells
 * them apart by the type of their task mark. A 60-second countdown locks the code button once a
 * code request succeeds.
 */
package com.obtazo.bag.app.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.mob.service.ActionException;
import com.base.mob.task.IResultReceiver;
import com.base.mob.task.mark.ATaskMark;
import com.base.mob.util.StringUtil;
import com.obtazo.bag.app.BaseActivity;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.util.PhoUtil;
import com.obtazo.bag.card.CardModule;
import com.obtazo.bag.card.task.mark.RegisterTaskMark;
import com.obtazo.bag.card.task.mark.VerifyCodeTaskMark;

public class RegisterFrame extends BaseActivity implements View.OnClickListener, IResultReceiver {

    private EditText mMobile;
    private EditText mPwd;
    private EditText mVerifyCode;
    private CheckBox mAgreementCheck;
    private TextView mVerifyBtn;
    private TextView mUserAgreement;

    private ImageView mobileClear;
    private ImageView pwdClear;

    private CardModule cardModule;

    /**
     * Set from the trimmed field on every verify or register click. receiveResult saves it after a
     * successful registration, so it holds whatever number the last click read.
     */
    private String mobile;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_frame);

        // Fetched before any click can fire, since every request goes through this module's task
        // mark pool and service wrapper.
        cardModule = imContext.getCardModule();

        initView();
    }

    @Override protected String getToolBarTitle() {
        return getString(R.string.register_toolbar_title);
    }

    private void initView() {
        mMobile = (EditText) findViewById(R.id.account_mobile);
        mVerifyCode = (EditText) findViewById(R.id.verify_code);
        mVerifyBtn = (TextView) findViewById(R.id.account_verify_get);
        mPwd = (EditText) findViewById(R.id.account_pwd);
        Button mRegisterBtn = (Button) findViewById(R.id.register);
        mAgreementCheck = (CheckBox) findViewById(R.id.register_checkbox);
        mUserAgreement = (TextView) findViewById(R.id.user_agreement);
        mUserAgreement.setOnClickListener(this);
        String agreement = getString(R.string.register_check_text);
        String key = getString(R.string.register_check_service_agreement);
        // The key phrase is picked out in the red text color, and a tap anywhere on the view opens
        // the agreement page through onClick.
        mUserAgreement.setText(PhoUtil.renderSpecifyString(agreement, key, getResources().getColor(R.color.common_red_text_color)));

        mVerifyBtn.setOnClickListener(this);
        mRegisterBtn.setOnClickListener(this);
        mobileClear = (ImageView) findViewById(R.id.mobile_clear);
        pwdClear = (ImageView) findViewById(R.id.pwd_clear);
        mobileClear.setOnClickListener(this);
        pwdClear.setOnClickListener(this);

        // The clear icon shows only while the field holds text, so it hides again after a manual
        // delete or a tap on mobileClear.
        mMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!StringUtil.isEmptyString(mMobile.getText().toString())) {
                    mobileClear.setVisibility(View.VISIBLE);
                } else {
                    mobileClear.setVisibility(View.GONE);
                }
            }
        });

        // Same rule for the password clear icon.
        mPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!StringUtil.isEmptyString(mPwd.getText().toString())){
                    pwdClear.setVisibility(View.VISIBLE);
                }else{
                    pwdClear.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * One listener serves all five clickable views, dispatched by view id.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mobile_clear:
                mMobile.setText("");
                break;
            case R.id.pwd_clear:
                mPwd.setText("");
                break;
            case R.id.account_verify_get :
                onVerifyClick();
                break;
            case R.id.register :
                onRegisterClick();
                break;
            case R.id.user_agreement:
                imContext.getPhoManager().showWebFrame("http://service.example:8081/coupon/agree.html", getString(R.string.register_user_agreement_title));
                break;
            default:
                break;
        }
    }

    /**
     * Empty is checked before format, so an empty field gets its own message.
     */
    private void onVerifyClick() {
        mobile = mMobile.getText().toString().trim();
        if (StringUtil.isEmptyString(mobile)) {
            Toast.makeText(imContext, getString(R.string.account_mobile_empty), Toast.LENGTH_SHORT).show();
        } else if (!StringUtil.isMobileValid(mobile)) {
            Toast.makeText(imContext, getString(R.string.account_mobile_invalid), Toast.LENGTH_SHORT).show();
        } else {
            getVerifyCode(mobile);
        }
    }

    /**
     * Checks stop at the first failure, so only one toast appears. For example, an empty code with
     * an unchecked agreement reports the code. The password is trimmed, so one made only of spaces
     * counts as empty.
     */
    private void onRegisterClick() {
        mobile = mMobile.getText().toString().trim();
        final String code = mVerifyCode.getText().toString().trim();
        final String pwd = mPwd.getText().toString().trim();
        if (StringUtil.isEmptyString(mobile)) {
            Toast.makeText(imContext, getString(R.string.account_mobile_empty), Toast.LENGTH_SHORT).show();
        } else if (!StringUtil.isMobileValid(mobile)) {
            Toast.makeText(imContext, getString(R.string.account_mobile_invalid), Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmptyString(code)) {
            Toast.makeText(imContext, getString(R.string.account_verify_code_empty), Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmptyString(pwd)) {
            Toast.makeText(imContext, getString(R.string.account_pwd_empty), Toast.LENGTH_SHORT).show();
        } else if (!mAgreementCheck.isChecked()) {
            Toast.makeText(imContext, getString(R.string.account_register_check), Toast.LENGTH_SHORT).show();
        } else {
            handleRegister(mobile, pwd, code);
        }
    }

    private void handleRegister(String mobile, String pwd, String code) {
        RegisterTaskMark registerTaskMark = cardModule.getTaskMarkPool().getRegisterTaskMark();
        cardModule.getServiceWrapper().register(this, registerTaskMark, mobile, pwd, code);
    }

    private void getVerifyCode(String mobile){
        // Disabled before sending so repeat taps cannot start a second request. It is re-enabled
        // by a failed reply in receiveResult or when the countdown finishes.
        mVerifyBtn.setEnabled(false);
        VerifyCodeTaskMark verifyCodeTaskMark = cardModule.getTaskMarkPool().getVerifyCodeTaskMark();
        cardModule.getServiceWrapper().getVerifyCode(this, verifyCodeTaskMark, mobile, "0");
    }

    /**
     * A task status of 0 is handled as success, and any other status shows the exception's
     * message.
     */
    @Override public void receiveResult(ATaskMark taskMark, ActionException exception, Object trackerResult) {
        if (taskMark instanceof RegisterTaskMark) {
            if (taskMark.getTaskStatus() == 0) {
                Toast.makeText(imContext, getString(R.string.account_register_success), Toast.LENGTH_SHORT).show();
                imContext.getCardModule().getAccountManager().saveMobile(mobile);
                imContext.getPhoManager().showLoginFrame();
            } else {
                Toast.makeText(imContext, exception.getExMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        if (taskMark instanceof VerifyCodeTaskMark) {
            if (taskMark.getTaskStatus() == 0) {
                // The lock starts only after a successful reply, and the button stays disabled
                // until onFinish.
                timer.start();
                Toast.makeText(imContext, getString(R.string.account_get_verify_success), Toast.LENGTH_SHORT).show();
            } else {
                mVerifyBtn.setEnabled(true);
                Toast.makeText(imContext, exception.getExMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Counts 60000 ms in 1000 ms steps. onTick shows whole seconds left by integer division, so
     * 59500 ms remaining shows 59.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {

        @Override public void onTick(long millisUntilFinished) {
            mVerifyBtn.setText(getString(R.string.account_verify_re_send, millisUntilFinished / 1000));
        }

        @Override public void onFinish() {
            mVerifyBtn.setEnabled(true);
            mVerifyBtn.setText(getString(R.string.login_verify_btn));
        }
    };

    @Override protected void onDestroy() {
        // Cancelling stops pending ticks from touching the button after the activity is destroyed.
        timer.cancel();
        super.onDestroy();
    }
}
