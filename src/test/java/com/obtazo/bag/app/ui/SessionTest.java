package com.obtazo.bag.app.ui;

import com.obtazo.bag.app.AppTestBase;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.ui.activity.LoginFrame;
import com.obtazo.bag.app.ui.activity.MainFrame;
import com.obtazo.bag.app.ui.activity.MessageFrame;
import com.obtazo.bag.app.ui.activity.SettingFrame;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SessionTest extends AppTestBase {

    @Test
    public void logoutClearsTheAccountAndOpensLogin() {
        MainFrame main = login();
        settle();
        SettingFrame settings = start(SettingFrame.class);
        click(settings, R.id.logout_btn);
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        assertFalse(app.getCardModule().getAccountManager().isTokenValid());
        assertEquals("", text(next(LoginFrame.class), R.id.login_mobile));
    }

    @Test
    public void code1000OnATokenRequestLogsOutAndOpensLogin() {
        MainFrame main = login();
        settle();
        synchronized (server) {
            server.data.members.get(MOBILE).token = "expired";
        }
        start(MessageFrame.class);
        waitUntil(main::isFinishing);
        assertFalse(app.getCardModule().getAccountManager().isTokenValid());
        next(LoginFrame.class);
    }
}
