/*
 * Follows a purchase from a store's card detail screen to a payment request. The test opens the
 * card detail for store "11", finds an offer row by its text, buys it, then checks RechargeFrame's
 * labels, the order the server recorded and the PayReq passed to WXApp. It then sells out the
 * server's second card type and checks that a second attempt is refused without adding an order.
 * row() searches the view tree to find an offer row from one of its texts.
 */
package com.obtazo.bag.app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtazo.bag.app.AppTestBase;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.ui.activity.CardDetailFrame;
import com.obtazo.bag.app.ui.activity.RechargeFrame;
import com.obtazo.bag.app.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXApp;

import org.junit.Test;

import backend.BackendData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RechargeTest extends AppTestBase {

    @Test
    public void buyingAnOfferCreatesAnOrderAndAsksWeChatToPayIt() {
        login();
        app.getPhoManager().showCardDetailFrameByStore("11");
        CardDetailFrame detail = next(CardDetailFrame.class);
        // The offers load asynchronously, so the test waits until row() finds the offer before
        // clicking its purchase button.
        waitUntil(() -> row(detail.getWindow().getDecorView(), "金卡　充值500.0元　享8.5折") != null);
        row(detail.getWindow().getDecorView(), "金卡　充值500.0元　享8.5折").findViewById(R.id.purchase_btn).performClick();

        RechargeFrame recharge = next(RechargeFrame.class);
        assertEquals("金卡", text(recharge, R.id.recharge_name));
        assertEquals("8.5折", text(recharge, R.id.recharge_discount));
        assertEquals("需支付¥500.0", text(recharge, R.id.pay_money));
        click(recharge, R.id.confirm_pay);
        assertEquals("正在创建订单…", toast());
        // The confirm button stays disabled while the order request runs and is enabled again when
        // it ends; waiting for that tells the test the order exists.
        assertFalse(recharge.findViewById(R.id.confirm_pay).isEnabled());
        waitUntil(() -> recharge.findViewById(R.id.confirm_pay).isEnabled());

        BackendData.Order order;
        synchronized (server) {
            order = server.data.orders.get(0);
            assertEquals(102, order.cardTypeId);
            // Creating the order adds no card on the server.
            assertTrue(server.data.cards.isEmpty());
        }
        PayReq req = (PayReq) WXApp.getLastReq();
        // The pay request must carry exactly the prepayId and sign the server stored with the
        // order.
        assertEquals(order.prepayId, req.prepayId);
        assertEquals(order.sign, req.sign);
        // WXEntryActivity is started and is already finishing when the test reaches it.
        assertTrue(next(WXEntryActivity.class).isFinishing());
        assertEquals("正在创建订单…", toast());

        synchronized (server) {
            // Raising useCount to totalCount exhausts the second card type, so the next order
            // attempt has to fail.
            server.data.cardTypes.get(1).useCount = server.data.cardTypes.get(1).totalCount;
        }
        click(recharge, R.id.confirm_pay);
        waitUntil(() -> "创建订单失败".equals(toast()));
        synchronized (server) {
            // The failed attempt leaves the order count at 1, so nothing new was recorded.
            assertEquals(1, server.data.orders.size());
        }
    }

    /** The offer row showing text, or null while there is none. */
    private static View row(View view, String text) {
        // Depth-first search: a TextView whose text matches returns its parent as the row, a
        // ViewGroup checks its children in order and returns the first hit, and any other view
        // gives null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
