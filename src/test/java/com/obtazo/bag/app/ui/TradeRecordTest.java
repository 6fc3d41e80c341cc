/*
 * Seeds the server with one card for the logged-in member and twelve trades on it, opens
 * TradeRecordFrame for that card, and checks the order and texts of the rows. Trade i has money i
 * plus ".5" and falls on day i, and only trade 1 has tradeType "0", shown as a purchase, while "1"
 * is shown as a spend. The first data row must be trade 12 and, after scrolling to the end, the
 * last data row trade 1.
 */
package com.obtazo.bag.app.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obtazo.bag.app.AppTestBase;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.ui.activity.TradeRecordFrame;

import org.junit.Test;

import java.math.BigDecimal;

import backend.BackendData;

import static org.junit.Assert.assertEquals;

public class TradeRecordTest extends AppTestBase {

    @Test
    public void recordsShowNewestFirstAndTheNextPageLoadsAtTheEnd() {
        login();
        int cardId;
        synchronized (server) {
            BackendData.Card card = new BackendData.Card();
            // The card and its trades draw ids from the same nextId, so every record gets a
            // distinct id.
            cardId = card.id = server.data.nextId++;
            card.memberId = server.data.members.get(MOBILE).id;
            card.merchantId = 1;
            server.data.cards.add(card);
            for (int i = 1; i <= 12; i++) {
                BackendData.Trade trade = new BackendData.Trade();
                trade.id = server.data.nextId++;
                trade.cardId = cardId;
                trade.memberId = card.memberId;
                trade.tradeType = i == 1 ? "0" : "1";
                // For example i = 12 gives money 12.5, which the newest row shows as "12.5".
                trade.money = new BigDecimal(i + ".5");
                trade.createTime = String.format("2026-03-%02d 12:00:00", i);
                server.data.trades.add(trade);
            }
        }
        app.getPhoManager().showTradeRecordFrame(String.valueOf(cardId));
        TradeRecordFrame records = next(TradeRecordFrame.class);
        assertEquals("交易记录", text(records, R.id.toolbar_title));
        ListView list = find(records.getWindow().getDecorView(), ListView.class);
        // Rows load asynchronously, so the test waits until all 12 are in the list.
        waitUntil(() -> rows(list) == 12);
        settle();
        assertEquals(12, rows(list));
        // getChildAt counts header views among the visible children, so the first data row sits at
        // index getHeaderViewsCount().
        View newest = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("消费", ((TextView) newest.findViewById(R.id.pay_type)).getText().toString());
        assertEquals("12.5", ((TextView) newest.findViewById(R.id.pay_value)).getText().toString());
        assertEquals("2026-03-12 12:00:00", ((TextView) newest.findViewById(R.id.pay_time)).getText().toString());
        list.setSelection(list.getCount() - 1);
        idle();
        // At the end of the list the last children may be footers, so the last data row is found
        // by subtracting getFooterViewsCount().
        View oldest = list.getChildAt(list.getChildCount() - 1 - list.getFooterViewsCount());
        assertEquals("购买", ((TextView) oldest.findViewById(R.id.pay_type)).getText().toString());
        assertEquals("1.5", ((TextView) oldest.findViewById(R.id.pay_value)).getText().toString());
    }
}
