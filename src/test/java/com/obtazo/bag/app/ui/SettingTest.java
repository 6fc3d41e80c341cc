/*
 * Checks SettingFrame's notice, ring and vibrate switches and the clear cache row. tap() clicks a
 * view, waits until more toasts have been shown than before and compares the newest with a string
 * resource, so each step waits for its own server reply. After each toggle the server's "0"/"1"
 * flags, AccountManager's flags and the switch states must agree; when the server refuses a
 * change, the switch goes back and neither side changes.
 */
package com.obtazo.bag.app.ui;

import android.widget.CompoundButton;

import com.obtazo.bag.app.AppTestBase;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.ui.activity.SettingFrame;
import com.obtazo.bag.card.store.AccountManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.BackendData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingTest extends AppTestBase {

    @Test
    public void switchesSendTheOppositeOfTheStoredFlagAndSnapBackOnFailure() {
        login();
        BackendData.Member me;
        synchronized (server) {
            me = server.data.members.get(MOBILE);
        }
        SettingFrame frame = start(SettingFrame.class);
        CompoundButton notice = frame.findViewById(R.id.notice_switch);
        CompoundButton ring = frame.findViewById(R.id.ring_switch);
        CompoundButton vibrate = frame.findViewById(R.id.vibrate_switch);
        // A fresh login starts with all three switches on.
        assertTrue(notice.isChecked() && ring.isChecked() && vibrate.isChecked());

        tap(frame, R.id.notice_switch, R.string.setting_notice_update_success_off);
        tap(frame, R.id.ring_switch, R.string.setting_ring_update_success_off);
        tap(frame, R.id.vibrate_switch, R.string.setting_vibrate_update_success_off);
        // Vibrate is toggled twice, off then on, so its flag ends "1" while the other two end "0".
        tap(frame, R.id.vibrate_switch, R.string.setting_vibrate_update_success);
        synchronized (server) {
            assertEquals("0", me.isPush);
            assertEquals("0", me.isPushVoice);
            assertEquals("1", me.isPushVibrate);
        }
        AccountManager account = app.getCardModule().getAccountManager();
        assertFalse(account.isPush());
        assertFalse(account.isPushVoice());
        assertTrue(account.isPushVibrate());
        assertFalse(notice.isChecked() || ring.isChecked());
        assertTrue(vibrate.isChecked());

        synchronized (server) {
            // With a null token on the server, the next change is refused and the fail toast
            // shows.
            me.token = null;
        }
        tap(frame, R.id.ring_switch, R.string.setting_ring_update_fail);
        // The ring switch was off and is off again after the failed attempt; the app and the
        // server both keep ring off.
        assertFalse(ring.isChecked());
        assertFalse(account.isPushVoice());
        synchronized (server) {
            assertEquals("0", me.isPushVoice);
        }
    }

    @Test
    public void clearingTheCacheReportsIt() {
        login();
        SettingFrame frame = start(SettingFrame.class);
        tap(frame, R.id.clear_cache_layout, R.string.setting_clear_cache_success);
    }

    private void tap(SettingFrame frame, int id, int expectedToast) {
        // Counting toasts instead of reading the last one keeps a toast with the same text as the
        // previous one from passing at once.
        int shown = ShadowToast.shownToastCount();
        click(frame, id);
        waitUntil(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(frame.getString(expectedToast), toast());
        // settle() lets the switch and stored flags update before the next tap.
        settle();
    }
}
