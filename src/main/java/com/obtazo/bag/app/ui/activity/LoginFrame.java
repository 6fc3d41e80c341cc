/*
 * Logs a user in with a mobile number and password, and links to the password reset and
 * registration screens. The mobile field is prefilled from the card shared preferences. On a login
 * click the inputs are checked, the stored token is cleared, and a login task is passed to the
 * card module's service wrapper together with the push client id. receiveResult saves the
 * submitted number and opens the main screen when the login mark reports status 0; otherwise it
 * toasts the exception's message.
 */
package com.obtazo.bag.app.ui.activity;

import android.os.Bundle;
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
import com.igexin.sdk.PushManager;
import com.obtazo.bag.app.BaseActivity;
import com.obtazo.bag.app.R;
import com.obtazo.bag.card.CardModule;
import com.obtazo.bag.card.store.CardSharedPrefManager;
import com.obtazo.bag.card.task.mark.LoginTaskMark;

public class LoginFrame extends BaseActivity implements View.OnClickListener, IResultReceiver{

    private EditText mobile, password;
    private ImageView mobileClear, pwdClear;

    /**
     * Source of the remembered mobile number in initView, and the place where a successful login
     * saves the number.
     */
    private CardSharedPrefManager pref;

    /**
     * Number from the latest login click. receiveResult saves this value rather than the field's
     * current text, which may have been edited while the request ran.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_frame);

        pref = imContext.getCardModule().getCardSharedPrefManager();
        initView();
    }

    @Override
    protected String getToolBarTitle() {
        return getString(R.string.login_toolbar_title);
    }

    private void initView(){
        mobile = (EditText) findViewById(R.id.login_mobile);
        password = (EditText) findViewById(R.id.login_pwd);

        mobileClear = (ImageView) findViewById(R.id.mobile_clear);
        pwdClear = (ImageView) findViewById(R.id.pwd_clear);
        mobileClear.setOnClickListener(this);
        pwdClear.setOnClickListener(this);

        // This local shadows the phone field, which stays unset until a login click. A stored
        // value of the literal text "null" is treated like an empty one, so the field is not
        // filled with it; otherwise the cursor is placed after the last digit.
        String phone = pref.getMobile();
        if (!StringUtil.isEmptyString(phone) && !"null".equals(phone)){
            mobile.setText(phone);
            mobile.setSelection(phone.length());
        }

        TextView forgetPwd = (TextView) findViewById(R.id.login_forget_pwd);
        forgetPwd.setOnClickListener(this);

        Button login = (Button) findViewById(R.id.login_btn);
        login.setOnClickListener(this);

        Button register = (Button) findViewById(R.id.register_btn);
        register.setOnClickListener(this);

        // Toggles the clear icon with the field's content. The prefill above runs before this
        // watcher is added, so a prefilled number does not change the icon.
        mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!StringUtil.isEmptyString(mobile.getText().toString())){
                    mobileClear.setVisibility(View.VISIBLE);
                } else {
                    mobileClear.setVisibility(View.GONE);
                }
            }
        });

        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!StringUtil.isEmptyString(password.getText().toString())){
                    pwdClear.setVisibility(View.VISIBLE);
                } else {
                    pwdClear.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.mobile_clear://清除手机号码
                mobile.setText("");
                break;

            case R.id.login_forget_pwd://忘记密码
                imContext.getPhoManager().showForgetPwdFrame();
                break;

            case R.id.pwd_clear://清除密码
                password.setText("");
                break;

            case R.id.login_btn://登录
                loginClick();
                break;

            case R.id.register_btn://注册
                imContext.getPhoManager().showRegisterFrame();
                break;
        }
    }

    //点击"登录"
    private void loginClick(){
        phone = mobile.getText().toString().trim();
        String pwd = password.getText().toString().trim();
        // The push client id is read on every click, even when validation then fails, and is
        // passed unchanged to the login call.
        String clientId = PushManager.getInstance().getClientid(this);

        if (StringUtil.isEmptyString(phone)){
            Toast.makeText(imContext, getString(R.string.account_mobile_empty), Toast.LENGTH_SHORT).show();
        } else if (!StringUtil.isMobileValid(phone)){
            Toast.makeText(imContext, getString(R.string.account_mobile_invalid), Toast
                    .LENGTH_SHORT).show();
        } else if (StringUtil.isEmptyString(pwd)){
            Toast.makeText(imContext, getString(R.string.account_pwd_empty), Toast.LENGTH_SHORT).show();
        } else {
            // The old token is cleared only after validation passes, just before the new login
            // request is sent.
            imContext.getCardModule().getAccountManager().clearToken();
            login(phone, pwd, clientId);
        }
    }

    private void login(String mobile, String pwd, String clientId){
        CardModule cardModule = imContext.getCardModule();
        // receiveResult checks this pooled mark with instanceof to recognise this login's result.
        LoginTaskMark loginTaskMark = cardModule.getTaskMarkPool().getLoginTaskMark();
        cardModule.getServiceWrapper().login(this, loginTaskMark, mobile, pwd, clientId);
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException exception, Object trackerResult) {
        // Success needs both the mark type and status 0; any other result falls through to the
        // toast with the exception's message.
        if (taskMark instanceof LoginTaskMark
                && taskMark.getTaskStatus() == 0){
            pref.saveMobile(phone);
            imContext.getPhoManager().showMainFrame();
            // finish closes this screen after the main screen has been requested.
            finish();
        } else {
            Toast.makeText(imContext, exception.getExMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
