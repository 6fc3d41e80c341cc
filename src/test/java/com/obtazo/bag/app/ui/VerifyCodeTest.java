/*
 * Tests the SMS code button on RegisterFrame, ForgetPwdFrame and UpdatePayPwdFrame. requestCode()
 * types a mobile, presses the button and waits for the sent toast, and server.lastCode(mobile,
 * type) then shows each screen's code type: "0" for registration, "1" for a forgotten password,
 * "2" for the pay password. After a send the button is disabled and shows a countdown in seconds
 * until 61 seconds of main looper time pass. The second test checks local mobile validation and
 * that server refusals enable the button again without issuing a code.
 */
package com.obtazo.bag.app.ui;

import android.app.Activity;
import android.os.Looper;

import com.obtazo.bag.app.AppTestBase;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.ui.activity.ForgetPwdFrame;
import com.obtazo.bag.app.ui.activity.RegisterFrame;
import com.obtazo.bag.app.ui.activity.UpdatePayPwdFrame;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VerifyCodeTest extends AppTestBase {

    private static final String OTHER = "13900139000";

    @Test
    public void eachScreenRequestsItsCodeTypeAndCountsDownBeforeResend() {
        // MOBILE is registered here, so the registration request uses OTHER while the
        // forgotten-password request uses MOBILE.
        member(MOBILE, PWD);
        RegisterFrame register = start(RegisterFrame.class);
        requestCode(register, R.id.account_mobile, R.id.account_verify_get, OTHER);
        assertNotNull(server.lastCode(OTHER, "0"));
        assertFalse(register.findViewById(R.id.account_verify_get).isEnabled());
        assertTrue(text(register, R.id.account_verify_get).matches("\\d+秒后重新获取"));
        // Advancing the main looper by 61 seconds runs out the countdown and restores the button's
        // label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(register.findViewById(R.id.account_verify_get).isEnabled());
        assertEquals("获取验证码", text(register, R.id.account_verify_get));

        ForgetPwdFrame forget = start(ForgetPwdFrame.class);
        requestCode(forget, R.id.pwd_forget_mobile, R.id.pwd_verify_get, MOBILE);
        assertNotNull(server.lastCode(MOBILE, "1"));
        assertFalse(forget.findViewById(R.id.pwd_verify_get).isEnabled());

        // UpdatePayPwdFrame is opened only after login(), so the member is logged in before its
        // code request.
        login();
        UpdatePayPwdFrame payPwd = start(UpdatePayPwdFrame.class);
        requestCode(payPwd, R.id.account_mobile, R.id.account_verify_get, MOBILE);
        assertNotNull(server.lastCode(MOBILE, "2"));
        assertFalse(payPwd.findViewById(R.id.account_verify_get).isEnabled());
    }

    @Test
    public void emptyOrInvalidMobileSendsNothingAndARefusalReEnablesTheButton() {
        member(MOBILE, PWD);
        RegisterFrame register = start(RegisterFrame.class);
        click(register, R.id.account_verify_get);
        assertEquals("请输入手机号", toast());
        // A ten-digit number is refused on the screen with the format toast, before any request.
        type(register, R.id.account_mobile, "1380013800");
        click(register, R.id.account_verify_get);
        assertEquals("手机号格式不正确", toast());

        type(register, R.id.account_mobile, MOBILE);
        click(register, R.id.account_verify_get);
        // The server refuses a registration code for a registered mobile, and the button is
        // enabled again.
        waitUntil(() -> "该手机号已注册".equals(toast()));
        assertTrue(register.findViewById(R.id.account_verify_get).isEnabled());

        ForgetPwdFrame forget = start(ForgetPwdFrame.class);
        type(forget, R.id.pwd_forget_mobile, OTHER);
        click(forget, R.id.pwd_verify_get);
        // For a mobile with no member, the forgotten-password request fails and no code of type
        // "1" is stored.
        waitUntil(() -> "获取验证码失败".equals(toast()));
        assertTrue(forget.findViewById(R.id.pwd_verify_get).isEnabled());
        assertNull(server.lastCode(OTHER, "1"));
    }

    private void requestCode(Activity screen, int mobileId, int buttonId, String mobile) {
        // Clearing earlier toasts keeps the wait below from matching a sent toast left by a
        // previous request.
        ShadowToast.reset();
        type(screen, mobileId, mobile);
        click(screen, buttonId);
        waitUntil(() -> "验证码已发送".equals(toast()));
    }
}
