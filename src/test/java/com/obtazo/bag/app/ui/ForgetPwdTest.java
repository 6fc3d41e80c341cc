/*
 * Covers password reset through an SMS code. The screen asks the backend for a code, the user
 * types it with a new password, and on success the backend password changes and the login screen
 * opens. Empty fields stop at toasts in a fixed order, and a wrong code leaves the old password in
 * place.
 */
package com.obtazo.bag.app.ui;

import com.obtazo.bag.app.AppTestBase;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.ui.activity.ForgetPwdFrame;
import com.obtazo.bag.app.ui.activity.LoginFrame;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ForgetPwdTest extends AppTestBase {

    private static final String NEW_PWD = "newpass2";

    @Test
    public void resetWithTheSmsCodeChangesThePasswordAndOpensLogin() {
        member(MOBILE, PWD);
        ForgetPwdFrame forget = start(ForgetPwdFrame.class);
        type(forget, R.id.pwd_forget_mobile, MOBILE);
        click(forget, R.id.pwd_verify_get);
        // The test server records the code it sent for this mobile under "1"; the test reads it
        // back and types it as the user would.
        waitUntil(() -> server.lastCode(MOBILE, "1") != null);
        settle();
        type(forget, R.id.pwd_content, server.lastCode(MOBILE, "1"));
        type(forget, R.id.pwd_new_content, NEW_PWD);
        click(forget, R.id.confirm_btn);
        waitUntil(() -> "密码重置成功".equals(toast()));
        synchronized (server) {
            assertEquals(NEW_PWD, server.data.members.get(MOBILE).pwd);
        }
        // The new-password field is enabled again once the request has ended.
        assertTrue(forget.findViewById(R.id.pwd_new_content).isEnabled());
        next(LoginFrame.class);
    }

    @Test
    public void emptyFieldsOrAWrongCodeKeepTheOldPassword() {
        member(MOBILE, PWD);
        ForgetPwdFrame forget = start(ForgetPwdFrame.class);
        // Fields are checked in a fixed order: mobile first, then code, then new password.
        click(forget, R.id.confirm_btn);
        assertEquals("请输入手机号", toast());
        type(forget, R.id.pwd_forget_mobile, MOBILE);
        click(forget, R.id.confirm_btn);
        assertEquals("请输入验证码", toast());
        // This code was never sent, so the backend rejects the reset.
        type(forget, R.id.pwd_content, "000000");
        click(forget, R.id.confirm_btn);
        assertEquals("请输入密码", toast());
        type(forget, R.id.pwd_new_content, NEW_PWD);
        click(forget, R.id.confirm_btn);
        waitUntil(() -> "密码重置失败".equals(toast()));
        assertTrue(forget.findViewById(R.id.pwd_new_content).isEnabled());
        // No screen is started when the reset fails.
        assertNull(nextIntent());
        synchronized (server) {
            assertEquals(PWD, server.data.members.get(MOBILE).pwd);
        }
    }
}
