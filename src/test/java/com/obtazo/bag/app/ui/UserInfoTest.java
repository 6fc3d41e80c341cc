/*
 * Walks UserInfoFrame through loading a profile, the save checks in the order they fire, the date
 * and region dialogs, a successful save and a refused one. The member is seeded with a name and
 * sex "1" before loginExisting(), and the screen shows them, with sex "1" checking user_female.
 * Each failed save shows a toast from a string resource and the next step fills the missing field.
 * After the successful save the server member and AccountManager's stored info both hold the new
 * values; once the token is cleared a save fails and neither takes the new name.
 */
package com.obtazo.bag.app.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.RadioButton;

import com.obtazo.bag.app.AppTestBase;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.ui.activity.UserInfoFrame;
import com.obtazo.bag.card.bean.AccountInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UserInfoTest extends AppTestBase {

    @Test
    public void profileLoadsPicksBirthDateAndAddressAndSaves() {
        BackendData.Member me = member(MOBILE, PWD);
        synchronized (server) {
            me.name = "张三";
            me.sex = "1";
        }
        loginExisting();

        UserInfoFrame frame = start(UserInfoFrame.class);
        assertEquals(MOBILE, text(frame, R.id.user_mobile));
        assertEquals("张三", text(frame, R.id.user_name));
        assertTrue(((RadioButton) frame.findViewById(R.id.user_female)).isChecked());

        click(frame, R.id.save_btn);
        // The birth date is the first field checked.
        assertEquals(frame.getString(R.string.user_birth_empty), toast());

        click(frame, R.id.user_birth_update);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker opens on a default date; DatePicker months are zero-based, so month 0 is the
        // first month.
        assertEquals(1990, date.getDatePicker().getYear());
        assertEquals(0, date.getDatePicker().getMonth());
        assertEquals(1, date.getDatePicker().getDayOfMonth());
        // updateDate takes a zero-based month, so month 5 appears as 06 in user_birth_date.
        date.updateDate(1995, 5, 9);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("1995-06-09", text(frame, R.id.user_birth_date));

        click(frame, R.id.save_btn);
        assertEquals(frame.getString(R.string.user_address_pre_empty), toast());

        click(frame, R.id.select_region);
        // The region dialog appears asynchronously, so the test waits until the latest dialog is
        // no longer the date picker.
        waitUntil(() -> ShadowDialog.getLatestDialog() != date);
        // Confirming with the positive button accepts the region the dialog starts with.
        Dialog address = ShadowDialog.getLatestDialog();
        ((AlertDialog) address).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("上海 上海 嘉定区", text(frame, R.id.address_pre));

        type(frame, R.id.user_address_detail, "博园路1号");
        type(frame, R.id.user_email, "bad-mail");
        click(frame, R.id.save_btn);
        // The email format is checked only after the date and address are filled.
        assertEquals(frame.getString(R.string.user_email_error), toast());

        type(frame, R.id.user_email, "zs@example.com");
        // Choosing user_male is saved on the server as sex "0".
        click(frame, R.id.user_male);
        click(frame, R.id.save_btn);
        waitUntil(() -> frame.getString(R.string.user_info_save_success).equals(toast()));
        synchronized (server) {
            assertEquals("1995-06-09", me.birthday);
            assertEquals("0", me.sex);
            assertEquals("上海 上海 嘉定区", me.addressPre);
            assertEquals("博园路1号", me.address);
            assertEquals("zs@example.com", me.email);
        }
        AccountInfo stored = app.getCardModule().getAccountManager().getUserInfo();
        assertEquals("1995-06-09", stored.getBirthday());
        assertEquals("博园路1号", stored.getAddress());

        synchronized (server) {
            // A null token makes the server refuse the next save.
            me.token = null;
        }
        type(frame, R.id.user_name, "李四");
        click(frame, R.id.save_btn);
        waitUntil(() -> frame.getString(R.string.user_info_save_error).equals(toast()));
        // The new name does not reach the stored info or the server; both keep the old name.
        assertEquals("张三", app.getCardModule().getAccountManager().getUserInfo().getName());
        synchronized (server) {
            assertEquals("张三", me.name);
        }
    }
}
