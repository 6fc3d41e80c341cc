/*
 * Tests coupon claiming on the merchant square tab. The first coupon row shows its name, amount,
 * threshold and store rule. A first claim stores a member coupon and lowers the stock, and a
 * repeat claim is refused. A row rebound to a merchant without a coupon shows empty texts and
 * claims nothing.
 */
package com.obtazo.bag.app.ui;

import android.view.View;
import android.widget.ListView;

import com.obtazo.bag.app.AppTestBase;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.ui.activity.MainFrame;
import com.obtazo.bag.card.bean.MerchantItem;

import org.junit.Test;

import backend.BackendData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class MerchantSquareTest extends AppTestBase {

    @Test
    public void claimACouponFromTheSquareOnce() {
        MainFrame main = login();
        click(main, R.id.tab_layout_square_list);
        waitUntil(() -> main.findViewById(R.id.coupon_get) != null);
        assertEquals("满50减5", text(main, R.id.coupon_name));
        assertEquals("¥5.0", text(main, R.id.coupon_money));
        assertEquals("满50.0元可用", text(main, R.id.coupon_condition));
        assertEquals("限星光咖啡使用", text(main, R.id.coupon_use_rules));

        click(main, R.id.coupon_get);
        waitUntil(() -> "领取成功".equals(toast()));
        synchronized (server) {
            // The claim record ties coupon 1001 to this member, and the coupon's stock drops to
            // 99.
            BackendData.MemberCoupon claimed = server.data.memberCoupons.get(0);
            assertEquals(1001, claimed.couponId);
            assertEquals(server.data.members.get(MOBILE).id, claimed.memberId);
            assertEquals(99, server.data.coupons.get(0).stock);
        }
        // A second claim gets the already-claimed toast and changes neither the records nor the
        // stock.
        click(main, R.id.coupon_get);
        waitUntil(() -> "您已领取过该优惠券".equals(toast()));
        synchronized (server) {
            assertEquals(1, server.data.memberCoupons.size());
            assertEquals(99, server.data.coupons.get(0).stock);
        }
    }

    @Test
    public void aRowReboundToAMerchantWithoutACouponShowsNoneAndClaimsNone() {
        MainFrame main = login();
        click(main, R.id.tab_layout_square_list);
        waitUntil(() -> main.findViewById(R.id.coupon_get) != null);
        settle();
        View get = main.findViewById(R.id.coupon_get);
        ListView list = listOf(get);
        // The adapter position minus the first visible position gives the row's child index on
        // screen.
        int position = list.getPositionForView(get);
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        ((MerchantItem) list.getAdapter().getItem(position)).setCouponItem(null);
        list.getAdapter().getView(position, row, list);

        assertEquals("", text(main, R.id.coupon_name));
        assertEquals("", text(main, R.id.coupon_money));
        // Clicking the claim button on that row shows no toast and sends no claim.
        click(main, R.id.coupon_get);
        settle();
        assertNull(toast());
        synchronized (server) {
            assertEquals(0, server.data.memberCoupons.size());
        }
    }
}
