/*
 * Exercises RegisterFrame: a full registration with the SMS code the test server issued, the order
 * of the checks for missing fields and the agreement checkbox, and the agreement link. The code is
 * read back with server.lastCode(MOBILE, "0"), the code type registration asks for. After success
 * the server holds the member with the typed password and LoginFrame is started with the mobile
 * filled in.
 */
package com.obtazo.bag.app.ui;

import android.content.Intent;

import com.obtazo.bag.app.AppTestBase;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.ui.activity.LoginFrame;
import com.obtazo.bag.app.ui.activity.RegisterFrame;
import com.obtazo.bag.app.ui.activity.WebFrame;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class RegisterTest extends AppTestBase {

    @Test
    public void registerWithTheSmsCodeCreatesTheMemberAndOpensLoginWithTheMobile() {
        RegisterFrame register = start(RegisterFrame.class);
        type(register, R.id.account_mobile, MOBILE);
        click(register, R.id.account_verify_get);
        // The code request reaches the server asynchronously; waiting until lastCode is non-null
        // makes sure a code exists before it is typed.
        waitUntil(() -> server.lastCode(MOBILE, "0") != null);
        settle();
        type(register, R.id.verify_code, server.lastCode(MOBILE, "0"));
        type(register, R.id.account_pwd, PWD);
        click(register, R.id.register_checkbox);
        click(register, R.id.register);
        waitUntil(() -> "注册成功".equals(toast()));
        synchronized (server) {
            assertEquals(PWD, server.data.members.get(MOBILE).pwd);
        }
        // RegisterFrame does not finish itself; LoginFrame is started on top of it.
        assertFalse(register.isFinishing());
        LoginFrame login = next(LoginFrame.class);
        assertEquals(MOBILE, text(login, R.id.login_mobile));
    }

    @Test
    public void emptyFieldsOrAnUncheckedAgreementRegisterNobody() {
        RegisterFrame register = start(RegisterFrame.class);
        type(register, R.id.account_mobile, MOBILE);
        type(register, R.id.account_pwd, PWD);
        // The checks run in a fixed order: missing code, then empty password, then the unticked
        // agreement. Each step fills one field so the next message shows.
        click(register, R.id.register);
        assertEquals("请输入验证码", toast());
        type(register, R.id.verify_code, "123456");
        type(register, R.id.account_pwd, "");
        click(register, R.id.register);
        assertEquals("请输入密码", toast());
        type(register, R.id.account_pwd, PWD);
        click(register, R.id.register);
        assertEquals("请先阅读并同意服务协议", toast());
        click(register, R.id.register_checkbox);
        click(register, R.id.register);
        // With every field filled, the made-up code reaches the server and is rejected, so no
        // screen starts and no member is created.
        waitUntil(() -> "验证码错误".equals(toast()));
        assertNull(nextIntent());
        synchronized (server) {
            assertFalse(server.data.members.containsKey(MOBILE));
        }
    }

    @Test
    public void agreementLinkOpensTheAgreementPage() {
        RegisterFrame register = start(RegisterFrame.class);
        click(register, R.id.user_agreement);
        Intent intent = nextIntent();
        assertEquals("http://service.example:8081/coupon/agree.html", intent.getStringExtra("web_broswer_url"));
        // Starting WebFrame with the captured intent checks the toolbar title it shows for the
        // agreement page.
        WebFrame web = start(WebFrame.class, intent);
        assertEquals("用户协议", text(web, R.id.toolbar_title));
    }
}
