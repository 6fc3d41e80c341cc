package com.obtazo.bag.app.ui;

import com.obtazo.bag.app.AppTestBase;
import com.obtazo.bag.app.ui.activity.MainFrame;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class LoginTest extends AppTestBase {

    @Test
    public void loginStoresTheTokenAndOpensTheMainScreen() {
        MainFrame main = login();
        String token;
        synchronized (server) {
            token = server.data.members.get(MOBILE).token;
        }
        assertEquals(token, app.getCardModule().getAccountManager().getUserInfo().getToken());
        assertFalse(main.isFinishing());
    }
}
