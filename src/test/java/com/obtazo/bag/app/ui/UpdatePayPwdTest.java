/*
 * Tests UpdatePayPwdFrame: a successful change with the code the server issued for type "2", and
 * the checks that refuse an empty, short or wrongly coded pay password. On success the server
 * stores the password as typed while the device's AccountManager keeps AESUtil.encrypt of it; on
 * refusal the frame stays open and the server's payPwd stays empty.
 */
package com.obtazo.bag.app.ui;

import com.base.mob.util.security.AESUtil;
import com.obtazo.bag.app.AppTestBase;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.ui.activity.UpdatePayPwdFrame;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UpdatePayPwdTest extends AppTestBase {

    @Test
    public void newPayPasswordWithTheSmsCodeIsSavedOnServerAndDevice() {
        login();
        UpdatePayPwdFrame frame = start(UpdatePayPwdFrame.class);
        type(frame, R.id.account_mobile, MOBILE);
        click(frame, R.id.account_verify_get);
        // The code is issued asynchronously, so the test waits for it before typing it.
        waitUntil(() -> server.lastCode(MOBILE, "2") != null);
        settle();
        type(frame, R.id.verify_code, server.lastCode(MOBILE, "2"));
        type(frame, R.id.pay_pwd, "654321");
        click(frame, R.id.confirm_btn);
        // The frame finishes itself after a successful change; the toast is checked afterwards.
        waitUntil(frame::isFinishing);
        assertEquals("支付密码修改成功", toast());
        synchronized (server) {
            assertEquals("654321", server.data.members.get(MOBILE).payPwd);
        }
        assertEquals(AESUtil.encrypt("654321"), app.getCardModule().getAccountManager().getPayPwd());
    }

    @Test
    public void emptyShortOrWronglyCodedPayPasswordIsRefused() {
        login();
        UpdatePayPwdFrame frame = start(UpdatePayPwdFrame.class);
        type(frame, R.id.account_mobile, MOBILE);
        // No code was requested in this test, so this one can only be rejected by the server.
        type(frame, R.id.verify_code, "000000");
        click(frame, R.id.confirm_btn);
        assertEquals("请输入支付密码", toast());
        type(frame, R.id.pay_pwd, "12345");
        click(frame, R.id.confirm_btn);
        // Five digits are refused on the screen before any request is made.
        assertEquals("支付密码须为6位数字", toast());
        type(frame, R.id.pay_pwd, "123456");
        click(frame, R.id.confirm_btn);
        waitUntil(() -> "验证码错误".equals(toast()));
        assertFalse(frame.isFinishing());
        synchronized (server) {
            assertTrue(server.data.members.get(MOBILE).payPwd.isEmpty());
        }
    }
}
