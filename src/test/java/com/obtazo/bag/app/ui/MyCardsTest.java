/*
 * Covers the member's card list and card detail. A tapped card opens its detail with number,
 * level, balance, discount and barcode. The detail links to protection and rule pages, which work
 * only once about-info is cached, and to the card's trade records, and it lists the store's
 * recharge offers. Pulling the list down reloads it and picks up a card added after the first
 * load. Helpers click list rows and collect the texts of every view with a given id.
 */
package com.obtazo.bag.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtazo.bag.app.AppTestBase;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.ui.activity.CardDetailFrame;
import com.obtazo.bag.app.ui.activity.MainFrame;
import com.obtazo.bag.app.ui.activity.TradeRecordFrame;
import com.obtazo.bag.app.ui.activity.WebFrame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class MyCardsTest extends AppTestBase {

    @Test
    public void myCardOpensItsDetailWithBarcodeLinksAndOffers() {
        // the member login() adds gets the next id
        card(77, server.data.nextId, 85, "320.5");
        MainFrame main = login();
        waitUntil(() -> main.findViewById(R.id.card_name) != null);
        assertEquals("星光咖啡", text(main, R.id.card_name));
        clickRow(main.findViewById(R.id.card_name));
        CardDetailFrame detail = next(CardDetailFrame.class);
        // The detail loads in the background; its card number is the card id padded to 16 digits.
        waitUntil(() -> "6200000000000077".equals(text(detail, R.id.card_num)));
        settle();
        assertEquals("星光咖啡", text(detail, R.id.toolbar_title));
        assertEquals("金卡", text(detail, R.id.card_name));
        assertEquals("余额：¥320.5", text(detail, R.id.card_value));
        assertEquals("8.5折", text(detail, R.id.card_discount));
        ImageView barcode = (ImageView) detail.findViewById(R.id.one_d_code);
        assertEquals(View.VISIBLE, barcode.getVisibility());
        assertNotNull(barcode.getDrawable());

        // Before about-info is cached, the protection link starts nothing.
        click(detail, R.id.security_insurance);
        assertNull(nextIntent());
        // Fetching about-info fills the cache that the links take their page addresses from.
        app.getAboutInfo();
        waitUntil(() -> app.getCardModule().getCardRawCache().getAboutInfo() != null);
        click(detail, R.id.security_insurance);
        // Each link opens the web screen with the page address and title as extras.
        assertWeb(nextIntent(), "http://card-api.example:8081/coupon/page/protect.html", "安全保障");
        click(detail, R.id.use_rule);
        assertWeb(nextIntent(), "http://card-api.example:8081/coupon/page/card-rule.html", "使用规则");
        click(detail, R.id.trans_record);
        Intent records = nextIntent();
        assertEquals(TradeRecordFrame.class.getName(), records.getComponent().getClassName());
        // The trade record screen gets the card id as a string extra.
        assertEquals("77", records.getStringExtra("card_id"));

        // The offer rows sit below the card; scrolling to the end lays them out so collect can
        // find them.
        ListView list = listOf(detail.findViewById(R.id.card_num));
        list.setSelection(list.getCount() - 1);
        idle();
        // Offers appear in list order, each showing level, recharge amount and discount.
        assertEquals(Arrays.asList("银卡　充值200.0元　享9.5折", "金卡　充值500.0元　享8.5折"), texts(detail, R.id.purchase_content));
    }

    @Test
    public void pullingTheCardListDownReloadsItsFirstPage() {
        card(77, server.data.nextId, 85, "320.5");
        MainFrame main = login();
        waitUntil(() -> main.findViewById(R.id.card_name) != null);
        // A second card for the same member is added after the list has loaded, so the list shows
        // it only after a pull-down reload.
        card(78, server.data.members.get(MOBILE).id, 95, "10");
        pullDown(main.findViewById(R.id.card_name));
        waitUntil(() -> texts(main, R.id.card_name).size() == 2);
    }

    /**
     * Checks that the intent opens the web screen with the given address and title extras.
     */
    private static void assertWeb(Intent intent, String url, String title) {
        assertEquals(WebFrame.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("web_broswer_url"));
        assertEquals(title, intent.getStringExtra("web_broswer_title"));
    }

    /**
     * Clicks the list row that contains the given view, at the position the list reports for it.
     */
    private static void clickRow(View inRow) {
        ListView list = listOf(inRow);
        list.performItemClick(inRow, list.getPositionForView(inRow), 0);
    }

    /**
     * Returns the texts of all views with the id, in view-tree order.
     */
    private static List<String> texts(Activity activity, int id) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), id, texts);
        return texts;
    }

    /**
     * Walks the tree depth first. It reaches only views attached to it, so list rows scrolled out
     * or never laid out are missed.
     */
    private static void collect(View view, int id, List<String> texts) {
        if (view.getId() == id && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, texts);
            }
        }
    }
}
