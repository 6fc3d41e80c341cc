/*
 * Drives the coupon tab of MainFrame against the in-test server. Each test logs in, claims coupons
 * for the logged-in member in server.data, opens the tab and waits for the first coupon row before
 * checking the list. The tests cover the first page's texts and help link, loading the next page
 * while scrolling, and pull-to-refresh after the server marks a coupon used. Every change to
 * server.data is made inside synchronized (server).
 */
package com.obtazo.bag.app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.obtazo.bag.app.AppTestBase;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.ui.activity.MainFrame;
import com.obtazo.bag.app.ui.activity.WebFrame;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class MyCouponsTest extends AppTestBase {

    @Test
    public void myCouponsShowSoonExpiringCountAndHowToUsePage() {
        MainFrame main = loginWithCoupons(1001, 1002);
        click(main, R.id.tab_layout_coupon_list);
        // The list fills asynchronously after the tab click, so the first coupon_name view
        // appearing shows the first page has arrived; settle() then lets the remaining rows lay
        // out.
        waitUntil(() -> main.findViewById(R.id.coupon_name) != null);
        settle();
        assertEquals("满50减5", text(main, R.id.coupon_name));
        assertEquals(View.GONE, main.findViewById(R.id.coupon_get).getVisibility());
        // rows(listOf(...)) counts the rows of the list that holds the coupon_name view; the two
        // claimed coupons give 2.
        assertEquals(2, rows(listOf(main.findViewById(R.id.coupon_name))));
        assertEquals("即将过期1张", text(main, R.id.disable_count));
        assertEquals("如何使用？", text(main, R.id.use_desc));
        click(main, R.id.use_desc);
        // nextIntent() hands back the activity start the click caused, so only its component and
        // extras are checked and WebFrame is never launched.
        Intent web = nextIntent();
        assertEquals(WebFrame.class.getName(), web.getComponent().getClassName());
        assertEquals("http://card-api.example:8081/coupon/page/coupon-help.html", web.getStringExtra("web_broswer_url"));
        assertEquals("优惠券使用说明", web.getStringExtra("web_broswer_title"));
    }

    @Test
    public void scrollingLoadsTheNextPageAndStopsAtTheLast() {
        // Twenty-five claims of the same coupon id give twenty-five separate rows.
        MainFrame main = loginWithCoupons(times(1001, 25));
        click(main, R.id.tab_layout_coupon_list);
        waitUntil(() -> main.findViewById(R.id.coupon_name) != null);
        settle();
        ListView list = listOf(main.findViewById(R.id.coupon_name));
        // Only 20 of the 25 rows arrive at first; selecting the last row makes the list load the
        // remaining 5.
        assertEquals(20, rows(list));
        list.setSelection(list.getCount() - 1);
        waitUntil(() -> rows(list) == 25);
        // Coupons claimed after the last page has loaded must stay hidden: scrolling to the end
        // again leaves the count at 25.
        addCoupons(times(2001, 10));
        list.setSelection(list.getCount() - 1);
        settle();
        assertEquals(25, rows(list));
    }

    @Test
    public void pullingDownDropsACouponUsedSince() {
        MainFrame main = loginWithCoupons(1001, 1002);
        click(main, R.id.tab_layout_coupon_list);
        waitUntil(() -> main.findViewById(R.id.coupon_name) != null);
        settle();
        ListView list = listOf(main.findViewById(R.id.coupon_name));
        assertEquals(2, rows(list));
        synchronized (server) {
            // Marks the first claimed coupon used on the server, under the same lock as every
            // other server.data change.
            server.data.memberCoupons.get(0).used = true;
        }
        // The pull reloads the list, so the used coupon drops out and only the coupon claimed from
        // id 1002 remains.
        pullDown(main.findViewById(R.id.coupon_name));
        waitUntil(() -> rows(list) == 1);
        settle();
        assertEquals("满100减15", text(main, R.id.coupon_name));
    }

    private MainFrame loginWithCoupons(int... couponIds) {
        // Logging in first matters because addCoupons looks the member up by MOBILE in
        // server.data.members.
        MainFrame main = login();
        addCoupons(couponIds);
        return main;
    }

    private void addCoupons(int... couponIds) {
        synchronized (server) {
            for (int couponId : couponIds) {
                // One claim per id, with no merging of repeats, which is why times(1001, 25)
                // yields 25 rows.
                claim(server.data.members.get(MOBILE), couponId);
            }
        }
    }

    private static int[] times(int couponId, int count) {
        // Fills an array with count copies of one id, e.g. times(1001, 3) gives {1001, 1001,
        // 1001}.
        int[] ids = new int[count];
        Arrays.fill(ids, couponId);
        return ids;
    }
}
