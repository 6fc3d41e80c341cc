/*
 * Tests how sessions end and what each member sees. logout() and the first test press
 * SettingFrame's logout button and expect LoginFrame, after which AccountManager reports the token
 * invalid. items() collects the first card name, coupon name and message title a member is shown,
 * reading MainFrame's two tabs and a started MessageFrame. The second test gives member A a card,
 * a coupon and a message, logs in a new member on the same mobile, then A again, to check nothing
 * carries over. The third changes the member's token on the server and expects a request from
 * MessageFrame to log the app out.
 */
package com.obtazo.bag.app.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obtazo.bag.app.AppTestBase;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.ui.activity.LoginFrame;
import com.obtazo.bag.app.ui.activity.MainFrame;
import com.obtazo.bag.app.ui.activity.MessageFrame;
import com.obtazo.bag.app.ui.activity.SettingFrame;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import backend.BackendData;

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
        // After logout the login screen's mobile field is empty.
        assertEquals("", text(next(LoginFrame.class), R.id.login_mobile));
    }

    @Test
    public void theNextMemberSeesOnlyTheirOwnCardsCouponsAndMessages() {
        BackendData.Member a = member(MOBILE, PWD);
        card(77, a.id, 85, "300");
        synchronized (server) {
            claim(a, 2001);
            BackendData.Message message = new BackendData.Message();
            // Ids come from server.data.nextId, which is increased here so later records get fresh
            // ids.
            message.id = server.data.nextId++;
            message.memberId = a.id;
            message.title = "消息A";
            message.createDate = "2026-12-01 10:00:00";
            server.data.messages.add(message);
        }
        List<String> itemsOfA = Arrays.asList("星光咖啡", "满30减3", "消息A");
        assertEquals(itemsOfA, items(loginExisting()));
        logout();
        // the next member on this phone number, with nothing of their own
        member(MOBILE, PWD);
        // The new member takes MOBILE's entry in server.data.members, so loginExisting() reaches
        // them; with nothing of their own all three items are null.
        assertEquals(Arrays.asList(null, null, null), items(loginExisting()));
        logout();
        synchronized (server) {
            // Putting A back under MOBILE makes the next login A again, and the same three items
            // must return.
            server.data.members.put(MOBILE, a);
        }
        assertEquals(itemsOfA, items(loginExisting()));
    }

    /** The first card, coupon and message the member is shown on the two tabs and in the message centre, null for none. */
    private List<String> items(MainFrame main) {
        // The card tab is read before switching to the coupon tab, since the card row is looked up
        // on the screen as first shown.
        settle();
        View card = main.findViewById(R.id.card_name);
        click(main, R.id.tab_layout_coupon_list);
        settle();
        View coupon = main.findViewById(R.id.coupon_name);
        ListView messages = find(start(MessageFrame.class).getWindow().getDecorView(), ListView.class);
        settle();
        // The first data row is built from the adapter at position getHeaderViewsCount(), skipping
        // header views; with no rows the message view is null.
        View message = rows(messages) <= 0 ? null : messages.getAdapter().getView(messages.getHeaderViewsCount(), null, messages).findViewById(R.id.msg_title);
        return Arrays.asList(textOf(card), textOf(coupon), textOf(message));
    }

    private static String textOf(View view) {
        // A missing view gives null, which becomes a null entry in items().
        return view == null ? null : ((TextView) view).getText().toString();
    }

    private void logout() {
        click(start(SettingFrame.class), R.id.logout_btn);
        // Asserts that logout opened LoginFrame before the next loginExisting().
        next(LoginFrame.class);
    }

    @Test
    public void code1000OnATokenRequestLogsOutAndOpensLogin() {
        MainFrame main = login();
        settle();
        synchronized (server) {
            // The member's token on the server no longer matches the app's, so the next request
            // MessageFrame makes uses a token the server does not know.
            server.data.members.get(MOBILE).token = "expired";
        }
        start(MessageFrame.class);
        // The app reacts by finishing MainFrame, invalidating the stored token and opening
        // LoginFrame.
        waitUntil(main::isFinishing);
        assertFalse(app.getCardModule().getAccountManager().isTokenValid());
        next(LoginFrame.class);
    }
}
