/*
 * Simulates scanning from MainFrame's menu. scan() clicks the barcode item, takes the
 * CaptureActivity request, builds that activity, types a code into its text field, presses its
 * button and feeds the result back to MainFrame. awaitScreen() then waits for the screen MainFrame
 * starts and checks its class. In these tests a store code leads to ConsumePayFrame, with
 * card_detail when the member has a card there and without it otherwise; a link leads to WebFrame;
 * an unreadable code only shows a toast; and store "99" leads to CardDetailFrame.
 */
package com.obtazo.bag.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.obtazo.bag.app.AppTestBase;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.ui.activity.CardDetailFrame;
import com.obtazo.bag.app.ui.activity.ConsumePayFrame;
import com.obtazo.bag.app.ui.activity.MainFrame;
import com.obtazo.bag.app.ui.activity.WebFrame;
import com.obtazo.bag.card.bean.CardDetail;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ScanStoreCodeTest extends AppTestBase {

    @Test
    public void scanningAStoreCodeOpensThePayScreenWithTheCardThenAnotherStoresOwn() {
        // the member login() adds gets the next id
        card(77, server.data.nextId, 85, "320.5");
        MainFrame main = login();
        scan(main, storeCode("12"));
        Intent pay = awaitScreen(ConsumePayFrame.class);
        assertEquals("12", pay.getStringExtra("store_id"));
        // The pay screen receives the card created before login, identified by its card number.
        assertEquals("6200000000000077", ((CardDetail) pay.getSerializableExtra("card_detail")).getCardNo());
        ConsumePayFrame payFrame = start(ConsumePayFrame.class, pay);
        assertEquals("星光咖啡", text(payFrame, R.id.toolbar_title));
        // Starting ConsumePayFrame from the captured intent checks it shows the store name and the
        // card's balance.
        assertEquals("余额：¥320.5", text(payFrame, R.id.consume_rest_money));

        // A second scan from the same MainFrame must work as well and open the pay screen for
        // store "21".
        scan(main, storeCode("21"));
        assertEquals("21", awaitScreen(ConsumePayFrame.class).getStringExtra("store_id"));
    }

    @Test
    public void scannedLinksUnreadableCodesAndOtherStores() {
        MainFrame main = login();
        scan(main, "http://shop.example/promo");
        Intent web = awaitScreen(WebFrame.class);
        assertEquals("http://shop.example/promo", web.getStringExtra("web_broswer_url"));
        assertEquals("卡包", web.getStringExtra("web_broswer_title"));

        scan(main, "not a store code");
        // An unreadable code shows only a toast; nextIntent() being null shows no screen was
        // started.
        assertEquals("获取二维码失败", toast());
        assertNull(nextIntent());

        scan(main, storeCode("21"));
        Intent couponsOnly = awaitScreen(ConsumePayFrame.class);
        assertEquals("21", couponsOnly.getStringExtra("store_id"));
        // This test seeds no card, so the pay screen for store "21" is opened without card_detail.
        assertNull(couponsOnly.getSerializableExtra("card_detail"));

        scan(main, storeCode("99"));
        assertEquals("99", awaitScreen(CardDetailFrame.class).getStringExtra("store_id"));
    }

    private Intent awaitScreen(Class<? extends Activity> expected) {
        // A one-element array lets the lambda keep the intent it polled, since locals a lambda
        // captures must be effectively final.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextIntent()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    private void scan(MainFrame main, String code) {
        shadowOf(main).clickMenuItem(R.id.action_bar_code);
        // The menu click starts CaptureActivity for a result, and the request holds the intent
        // used to build it below.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), request.intent.getComponent().getClassName());
        // Takes the CaptureActivity start off the started-activity queue, so later nextIntent()
        // calls see only what MainFrame starts after the result.
        nextIntent();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup().get();
        find(capture.getWindow().getDecorView(), EditText.class).setText(code);
        find(capture.getWindow().getDecorView(), Button.class).performClick();
        // Hands CaptureActivity's result code and intent back to MainFrame; idle() then runs
        // whatever that result queues.
        shadowOf(main).receiveResult(request.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        idle();
    }
}
