/*
 * Tests the login screen. A good login stores the server's token and the member's coordinates in
 * the account manager and opens the main screen. Empty or malformed fields, a wrong password and
 * an unreachable server each end in a toast, with the login screen still open.
 */
package com.obtazo.bag.app.ui;

import com.obtazo.bag.app.AppTestBase;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.ui.activity.LoginFrame;
import com.obtazo.bag.app.ui.activity.MainFrame;
import com.obtazo.bag.card.bean.AccountInfo;

import org.junit.Test;

import backend.BackendData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class LoginTest extends AppTestBase {

    @Test
    public void loginStoresTheTokenAndOpensTheMainScreen() {
        BackendData.Member member = member(MOBILE, PWD);
        synchronized (server) {
            // Coordinates set on the backend member come back with the login and are stored by the
            // app.
            member.lng = 121.4737;
            member.lat = 31.2304;
        }
        MainFrame main = loginExisting();
        String token;
        synchronized (server) {
            token = server.data.members.get(MOBILE).token;
        }
        AccountInfo stored = app.getCardModule().getAccountManager().getUserInfo();
        assertEquals(token, stored.getToken());
        // A delta of 0 demands exact equality.
        assertEquals(121.4737, stored.getLng(), 0);
        assertEquals(31.2304, stored.getLat(), 0);
        assertFalse(main.isFinishing());
    }

    @Test
    public void emptyOrInvalidFieldsAWrongPasswordOrNoServerKeepTheLoginScreen() {
        member(MOBILE, PWD);
        LoginFrame login = start(LoginFrame.class);
        // Checks go in order: empty mobile, then malformed mobile, then empty password.
        click(login, R.id.login_btn);
        assertEquals("请输入手机号", toast());
        type(login, R.id.login_mobile, "12345");
        click(login, R.id.login_btn);
        assertEquals("手机号格式不正确", toast());
        type(login, R.id.login_mobile, MOBILE);
        click(login, R.id.login_btn);
        assertEquals("请输入密码", toast());

        type(login, R.id.login_pwd, "wrong1");
        click(login, R.id.login_btn);
        waitUntil(() -> "手机号或密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        assertNull(nextIntent());
        // A failed login leaves no valid token behind.
        assertFalse(app.getCardModule().getAccountManager().isTokenValid());

        // The proxy port is read before the server stops, and both proxy properties are set after
        // it. This keeps the app's requests aimed at that port on the loopback address, where
        // nothing answers any more.
        String port = System.getProperty("http.proxyPort");
        server.stop();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        type(login, R.id.login_pwd, PWD);
        click(login, R.id.login_btn);
        waitUntil(() -> "网络连接异常".equals(toast()));
        assertFalse(login.isFinishing());
    }
}
