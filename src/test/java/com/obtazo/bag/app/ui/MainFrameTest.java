/*
 * Exercises the main screen. Each of the three tabs selects its own button and shows only its
 * fragment. The menu key opens a drawer whose settings row opens the settings screen, and two back
 * presses leave the app. A login with a newer release on the server opens the update screen and
 * marks the settings row. Helpers test a fragment's visibility by tag and find a drawer row by its
 * text.
 */
package com.obtazo.bag.app.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obtazo.bag.app.AppTestBase;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.ui.activity.ClientUpdateFrame;
import com.obtazo.bag.app.ui.activity.MainFrame;
import com.obtazo.bag.app.ui.activity.SettingFrame;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MainFrameTest extends AppTestBase {

    @Test
    public void tabsDrawerAndDoubleBackToLeave() {
        MainFrame main = login();
        settle();
        // The card list tab is the one selected at start.
        assertTrue(main.findViewById(R.id.tab_layout_card_list).isSelected());
        assertTrue(shown(main, MainFrame.FRAGMENT_CARD_LIST_TAG));
        // Selecting a tab deselects the others and hides the previous tab's fragment.
        click(main, R.id.tab_layout_square_list);
        assertTrue(main.findViewById(R.id.tab_layout_square_list).isSelected());
        assertFalse(main.findViewById(R.id.tab_layout_card_list).isSelected());
        assertTrue(shown(main, MainFrame.FRAGMENT_SQUARE_LIST_TAG));
        assertFalse(shown(main, MainFrame.FRAGMENT_CARD_LIST_TAG));
        click(main, R.id.tab_layout_coupon_list);
        assertTrue(main.findViewById(R.id.tab_layout_coupon_list).isSelected());
        assertTrue(shown(main, MainFrame.FRAGMENT_COUPON_LIST_TAG));
        assertFalse(shown(main, MainFrame.FRAGMENT_SQUARE_LIST_TAG));

        ListView drawer = (ListView) main.findViewById(R.id.drawer_list_view);
        // The menu key opens the drawer, and idle lets it show.
        main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        idle();
        assertEquals(View.VISIBLE, drawer.getVisibility());
        // The drawer header shows the member's mobile as the user name.
        assertEquals(MOBILE, text(main, R.id.user_name));
        View setting = drawerRow(drawer, "设置");
        // With no update pending, the settings row carries no mark.
        assertEquals(View.GONE, setting.findViewById(R.id.mark).getVisibility());
        assertNull(nextIntent());
        // The click closes the drawer at once, but the settings screen starts only later, so no
        // intent is seen before settle.
        drawer.performItemClick(setting, drawer.indexOfChild(setting), 0);
        assertEquals(View.GONE, drawer.getVisibility());
        assertNull(nextIntent());
        settle();
        assertEquals(SettingFrame.class.getName(), nextIntent().getComponent().getClassName());

        // The first back press only toasts; the second finishes the screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void silentUpdateCheckOffersANewerReleaseWithoutAToast() {
        synchronized (server) {
            // Release version 2 on the server is what makes the check after login offer an update.
            server.data.releaseVersion = 2;
        }
        MainFrame main = login();
        Intent[] update = new Intent[1];
        // The one-slot array lets the lambda keep the intent it polls for.
        waitUntil(() -> (update[0] = nextIntent()) != null);
        assertEquals(ClientUpdateFrame.class.getName(), update[0].getComponent().getClassName());
        // The check is silent: it opens the update screen without any toast.
        assertNull(toast());
        main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        idle();
        ListView drawer = (ListView) main.findViewById(R.id.drawer_list_view);
        TextView mark = (TextView) drawerRow(drawer, "设置").findViewById(R.id.mark);
        // The settings row now shows a mark of 1.
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertEquals("1", mark.getText().toString());
    }

    /**
     * A fragment counts as shown only if it exists under the tag, is not hidden and its root view
     * is visible; a missing fragment counts as not shown.
     */
    private static boolean shown(MainFrame main, String tag) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && !fragment.isHidden() && fragment.getView().getVisibility() == View.VISIBLE;
    }

    /**
     * Searches only the drawer's attached child rows for one whose desc text equals the title, and
     * fails the test if none matches.
     */
    private static View drawerRow(ListView drawer, String title) {
        for (int i = 0; i < drawer.getChildCount(); i++) {
            TextView desc = (TextView) drawer.getChildAt(i).findViewById(R.id.desc);
            if (desc != null && title.equals(desc.getText().toString())) {
                return drawer.getChildAt(i);
            }
        }
        throw new AssertionError("no drawer row " + title);
    }
}
