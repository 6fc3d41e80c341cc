/*
 * Lets a user reset a forgotten password with their mobile number, a verification code and a new
 * password. Clicks on the code button and the confirm button run local checks, then pass a task
 * mark from the card module's pool to its service wrapper, with this activity as the receiver.
 * receiveResult later branches on the mark's type. A successful code request starts a 60-second
 * countdown on the code button, and a successful update opens the login screen.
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
import com.obtazo.bag.app.BaseActivity;
import com.obtazo.bag.app.R;
import com.obtazo.bag.card.CardModule;
import com.obtazo.bag.card.task.mark.UpdatePwdTaskMark;
import com.obtazo.bag.card.task.mark.VerifyCodeTaskMark;

public class ForgetPwdFrame extends BaseActivity implements View.OnClickListener, IResultReceiver{

    private EditText mobileText, verifyCodeText, newPwdText;
    private TextView mVerifyBtn;
    private ImageView mobileClear, pwdClear;

    /**
     * Set from imContext in onCreate; it supplies both the task mark pool and the service wrapper
     * used for each request.
     */
    private CardModule cardModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwd_forget_frame);

        // cardModule must be set before any click can reach getVerifyCode or confirmSubmit, which
        // both dereference it.
        cardModule = imContext.getCardModule();
        initView();
    }

    @Override
    protected String getToolBarTitle() {
        return getString(R.string.pwd_toolbar_title);
    }

    private void initView(){
        mobileText = (EditText) findViewById(R.id.pwd_forget_mobile);
        verifyCodeText = (EditText) findViewById(R.id.pwd_content);
        mVerifyBtn = (TextView) findViewById(R.id.pwd_verify_get);
        mVerifyBtn.setOnClickListener(this);

        newPwdText = (EditText) findViewById(R.id.pwd_new_content);

        Button confirmBtn = (Button) findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(this);

        mobileClear = (ImageView) findViewById(R.id.mobile_clear);
        mobileClear.setOnClickListener(this);

        pwdClear = (ImageView) findViewById(R.id.pwd_clear);
        pwdClear.setOnClickListener(this);

        // Shows the clear icon only while the field holds text; after a clear click empties the
        // field, this same watcher hides the icon again.
        mobileText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!StringUtil.isEmptyString(mobileText.getText().toString())){
                    mobileClear.setVisibility(View.VISIBLE);
                } else {
                    mobileClear.setVisibility(View.GONE);
                }
            }
        });

        newPwdText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!StringUtil.isEmptyString(newPwdText.getText().toString())){
                    pwdClear.setVisibility(View.VISIBLE);
                } else {
                    pwdClear.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Counts down 60 seconds in 1-second steps and writes the seconds left on the code button;
     * millisUntilFinished / 1000 truncates, so 59999 ms shows as 59. It is built with the activity
     * but only started from receiveResult, after initView has set mVerifyBtn. onFinish re-enables
     * the button that getVerifyCode disabled.
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mVerifyBtn.setText(getString(R.string.account_verify_re_send, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            mVerifyBtn.setEnabled(true);
            mVerifyBtn.setText(getString(R.string.login_verify_btn));
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelled before teardown so no pending tick or finish writes to mVerifyBtn afterwards.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.mobile_clear:
                mobileText.setText("");
                break;

            case R.id.pwd_clear:
                newPwdText.setText("");
                break;

            case R.id.pwd_verify_get:
                getVerifyClick();
                break;

            case R.id.confirm_btn:
                confirmClick();
                break;
        }
    }

    private void getVerifyClick(){
        // The trimmed number must be non-empty and pass StringUtil.isMobileValid before a request
        // is sent; each failure only shows a toast.
        String mobile = mobileText.getText().toString().trim();
        if (StringUtil.isEmptyString(mobile)){
            Toast.makeText(ForgetPwdFrame.this, getString(R.string.account_mobile_empty), Toast
                    .LENGTH_SHORT).show();
        } else if (!StringUtil.isMobileValid(mobile)){
            Toast.makeText(ForgetPwdFrame.this, getString(R.string.account_mobile_invalid), Toast.LENGTH_SHORT).show();
        } else {
            getVerifyCode(mobile);
        }
    }

    private void getVerifyCode(String mobile){
        // Stays disabled until the result arrives: receiveResult re-enables it on failure, and on
        // success the countdown's onFinish does, so repeated requests are blocked.
        mVerifyBtn.setEnabled(false);
        VerifyCodeTaskMark verifyCodeTaskMark = cardModule.getTaskMarkPool()
                .getVerifyCodeTaskMark();
        cardModule.getServiceWrapper().getVerifyCode(this, verifyCodeTaskMark, mobile, "1");
    }

    private void confirmClick(){
        // Checks run in the order mobile empty, mobile valid, code empty, password empty, and only
        // the first failure is reported; values are trimmed, so a password of only spaces counts
        // as empty.
        String mobile = mobileText.getText().toString().trim();
        String verifyCode = verifyCodeText.getText().toString().trim();
        String newPwd = newPwdText.getText().toString().trim();

        if (StringUtil.isEmptyString(mobile)){
            Toast.makeText(ForgetPwdFrame.this, getString(R.string.account_mobile_empty), Toast
                    .LENGTH_SHORT).show();
        } else if (!StringUtil.isMobileValid(mobile)){
            Toast.makeText(ForgetPwdFrame.this, getString(R.string.account_mobile_invalid), Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmptyString(verifyCode)){
            Toast.makeText(ForgetPwdFrame.this, getString(R.string.account_verify_code_empty), Toast
                    .LENGTH_SHORT).show();
        } else if (StringUtil.isEmptyString(newPwd)){
            Toast.makeText(ForgetPwdFrame.this, getString(R.string.account_pwd_empty), Toast.LENGTH_SHORT).show();
        } else {
            // Locked while the update is in flight; receiveResult unlocks it again.
            newPwdText.setEnabled(false);
            confirmSubmit(mobile, newPwd, verifyCode);
        }
    }

    private void confirmSubmit(String mobile, String newPwd, String verifyCode){
        UpdatePwdTaskMark updatePwdTaskMark = cardModule.getTaskMarkPool().getUpdatePwdTaskMark();
        cardModule.getServiceWrapper().updatePwd(this, updatePwdTaskMark, mobile, newPwd, verifyCode);
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException exception, Object trackerResult) {
        // Runs for every result, including a code request, so the password field does not stay
        // locked.
        newPwdText.setEnabled(true);

        if (taskMark instanceof VerifyCodeTaskMark){
            // Status 0 takes the success branch; any other status re-enables the code button so
            // the user can ask again.
            if (taskMark.getTaskStatus() == 0){
                timer.start();
                Toast.makeText(imContext, getString(R.string.account_get_verify_success), Toast
                        .LENGTH_SHORT).show();
            } else {
                mVerifyBtn.setEnabled(true);
                Toast.makeText(imContext, getString(R.string.account_get_verify_fail), Toast
                        .LENGTH_SHORT).show();
            }
        }

        if (taskMark instanceof UpdatePwdTaskMark){
            if (taskMark.getTaskStatus() == 0){
                Toast.makeText(imContext, getString(R.string.account_update_pwd_success), Toast
                        .LENGTH_SHORT).show();
                // On success the login screen is requested; this activity is not finished here.
                imContext.getPhoManager().showLoginFrame();
            } else {
                Toast.makeText(imContext, getString(R.string.account_update_pwd_fail), Toast
                        .LENGTH_SHORT).show();
            }
        }
    }
}
