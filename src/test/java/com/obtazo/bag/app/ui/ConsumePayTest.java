/*
 * Drives in-store payment end to end against the test backend. A logged-in member scans a store
 * code from the main screen, types an amount on the pay screen and confirms with a pay password in
 * a dialog. The tests then check the screen texts, the toasts, the follow-up dialogs, and the
 * card, coupon and message records the backend holds. The main field is set by login and read by
 * scan, so every test logs in before it scans. Amounts are worked out by taking the coupon off
 * first and then applying the card discount.
 */
package com.obtazo.bag.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.base.mob.util.security.AESUtil;
import com.obtazo.bag.app.AppTestBase;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.ui.activity.CardDetailFrame;
import com.obtazo.bag.app.ui.activity.ConsumePayFrame;
import com.obtazo.bag.app.ui.activity.MainFrame;
import com.obtazo.bag.app.ui.share.ShareView;
import com.obtazo.bag.app.ui.widget.PasswordDialog;
import com.obtazo.bag.app.ui.widget.PasswordDialogFirst;
import com.obtazo.bag.app.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXApp;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import backend.BackendData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConsumePayTest extends AppTestBase {
    /**
     * Pay password that loginWithPayPwd gives the member and that the tests type into the pay
     * dialog.
     */
    private static final String PAY_PWD = "135790";

    /**
     * Main screen opened by login; scan clicks its scan menu item and delivers the capture result
     * to it, so login must run before scan.
     */
    private MainFrame main;

    @Test
    public void cardPaymentTakesTheCouponThenTheDiscountAndDebitsTheExactAmount() {
        BackendData.Member me = loginWithPayPwd();
        // Card 77 belongs to this member, with a balance of 500 and discount 85, which the screen
        // shows as 8.5折 and applies as a factor of 0.85.
        BackendData.Card card = card(77, me.id, 85, "500");
        // Both coupons are claimed, but the payment uses coupon 1002 (15 off) and leaves coupon
        // 1001 (5 off) unused, so the larger one is picked.
        BackendData.MemberCoupon big = claim(me, 1002);
        BackendData.MemberCoupon small = claim(me, 1001);
        ConsumePayFrame pay = scan(11);
        assertEquals("星光咖啡", text(pay, R.id.toolbar_title));
        assertEquals("余额：¥500.0", text(pay, R.id.consume_rest_money));

        // 100 - 15 = 85, then 85 × 0.85 = 72.25 to pay.
        type(pay, R.id.consume_pay_input, "100");
        assertEquals("(100.0-15.0)×8.5折", text(pay, R.id.consume_coupon));
        assertEquals("实付：¥72.25", text(pay, R.id.consume_real_money));
        // Typing again replaces the amount, and the coupon and pay texts are worked out anew.
        type(pay, R.id.consume_pay_input, "120.3");
        assertEquals("(120.3-15.0)×8.5折", text(pay, R.id.consume_coupon));
        // (120.3-15)×0.85 = 89.505, half a cent rounded up
        assertEquals("已优惠30.79元", text(pay, R.id.consume_coupon_amount));
        assertEquals("实付：¥89.51", text(pay, R.id.consume_real_money));

        click(pay, R.id.confirm_pay);
        // The pay dialog is the latest dialog shown, and it repeats the amount to pay.
        PasswordDialog dialog = (PasswordDialog) ShadowDialog.getLatestDialog();
        assertEquals("¥89.51", dialog.getRealPay().getText().toString());
        // Filling all six digits submits the password without a separate confirm click.
        dialog.getGridPasswordView().setText(PAY_PWD);
        waitUntil(() -> "支付成功".equals(toast()));
        settle();
        // Backend records are read under the server's lock: 500 - 89.51 leaves 410.49, and only
        // the larger coupon is marked used.
        synchronized (server) {
            assertEquals(0, new BigDecimal("410.49").compareTo(card.money));
            assertTrue(big.used);
            assertFalse(small.used);
        }
        // After success a dialog offers sharing; its negative button declines and closes the pay
        // screen.
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("支付成功，分享给好友吧？", text(result, R.id.dialogMessageInfoLabel));
        result.findViewById(R.id.negativeBtn).performClick();
        assertTrue(pay.isFinishing());
        // Scanning the same store again opens a fresh pay screen that shows the debited balance.
        assertEquals("余额：¥410.49", text(scan(11), R.id.consume_rest_money));
    }

    @Test
    public void firstPayPasswordMustBeTypedTwiceAlikeAndThenPaysWithTheCouponOnly() {
        // login(null) leaves the pay password empty, and no card is set up here, so the payment
        // goes through the first-time password dialog with the coupon as the only saving.
        BackendData.Member me = login(null);
        BackendData.MemberCoupon coupon = claim(me, 1001);
        ConsumePayFrame pay = scan(12);
        type(pay, R.id.consume_pay_input, "66.6");
        // With no card discount the text is just amount minus coupon: 66.6 - 5.0 = 61.6.
        assertEquals("66.6-5.0", text(pay, R.id.consume_coupon));
        assertEquals("实付：¥61.6", text(pay, R.id.consume_real_money));

        click(pay, R.id.confirm_pay);
        PasswordDialogFirst dialog = (PasswordDialogFirst) ShadowDialog.getLatestDialog();
        // Two different entries give a mismatch toast, clear the first field and keep the dialog
        // open for another try.
        dialog.getFirstPassword().setText("111111");
        dialog.getSecondPassword().setText("222222");
        assertEquals("两次输入的密码不一致", toast());
        assertEquals("", dialog.getFirstPassword().getPassWord());
        assertTrue(dialog.isShowing());

        // Matching entries close the dialog and carry on with the payment in the same step.
        dialog.getFirstPassword().setText("246810");
        dialog.getSecondPassword().setText("246810");
        assertFalse(dialog.isShowing());
        waitUntil(() -> "支付成功".equals(toast()));
        // The new pay password is saved on the backend, the coupon is used, and the member's last
        // message names the store and the paid amount.
        synchronized (server) {
            assertEquals("246810", me.payPwd);
            assertTrue(coupon.used);
            assertEquals("星光咖啡(徐家汇店)消费61.6元", server.data.messages.get(server.data.messages.size() - 1).content);
        }
        // The app keeps the pay password locally in AES-encrypted form, compared here with
        // AESUtil's own output for the same text.
        assertEquals(AESUtil.encrypt("246810"), app.getCardModule().getAccountManager().getPayPwd());
    }

    @Test
    public void refusedPaymentsToastOrOfferRechargeWhenTheBalanceIsTooLow() {
        BackendData.Member me = loginWithPayPwd();
        BackendData.Card card = card(77, me.id, 95, "50");
        ConsumePayFrame pay = scan(11);
        // Confirming with no amount and then with zero both stop at a toast, before any password
        // dialog opens.
        click(pay, R.id.confirm_pay);
        assertEquals("请输入消费金额", toast());

        type(pay, R.id.consume_pay_input, "0");
        click(pay, R.id.confirm_pay);
        assertEquals("消费金额有误", toast());

        type(pay, R.id.consume_pay_input, "100");
        // Discount 95 turns 100 into 95.0, more than the card's balance of 50.
        assertEquals("实付：¥95.0", text(pay, R.id.consume_real_money));
        click(pay, R.id.confirm_pay);
        ((PasswordDialog) ShadowDialog.getLatestDialog()).getGridPasswordView().setText("000000");
        // A wrong password only toasts an error, and the pay screen stays usable for another
        // confirm.
        waitUntil(() -> "支付密码错误".equals(toast()));

        click(pay, R.id.confirm_pay);
        ((PasswordDialog) ShadowDialog.getLatestDialog()).getGridPasswordView().setText(PAY_PWD);
        // With the right password the pay dialog gives way to a low-balance dialog, and the
        // balance stays at 50.
        waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof PasswordDialog));
        Dialog low = ShadowDialog.getLatestDialog();
        assertEquals("卡内余额不足，是否去充值？", text(low, R.id.dialogMessageInfoLabel));
        synchronized (server) {
            assertEquals(0, new BigDecimal("50").compareTo(card.money));
        }
        // Accepting the offer opens the card detail screen for store 11 so the member can
        // recharge.
        low.findViewById(R.id.positiveBtn).performClick();
        Intent recharge = nextIntent();
        assertEquals(CardDetailFrame.class.getName(), recharge.getComponent().getClassName());
        assertEquals("11", recharge.getStringExtra("store_id"));
    }

    @Test
    public void shareAfterPaymentSendsTheMerchantLinkToWeChatAndToastsItsAnswer() {
        BackendData.Member me = loginWithPayPwd();
        card(77, me.id, 85, "500");
        ConsumePayFrame pay = scan(11);
        type(pay, R.id.consume_pay_input, "10");
        click(pay, R.id.confirm_pay);
        ((PasswordDialog) ShadowDialog.getLatestDialog()).getGridPasswordView().setText(PAY_PWD);
        waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof PasswordDialog));
        // The positive button of the success dialog opens the share dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareView);
        Dialog share = ShadowDialog.getLatestDialog();
        GridView grid = share.findViewById(R.id.share_gridview);
        // The first cell of the share grid sends the link to WeChat.
        grid.getChildAt(0).performClick();

        // The last request sent targets a chat session and carries a webpage link ending with the
        // share page for merchant 1.
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXApp.getLastReq();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith("/coupon/page/share.html?merchantId=1"));
        // WeChat's reply arrives through WXEntryActivity, which toasts success and finishes at
        // once.
        WXEntryActivity entry = next(WXEntryActivity.class);
        assertEquals("分享成功", toast());
        assertTrue(entry.isFinishing());

        // A hand-built response with errCode -2 goes through the same activity and gives the
        // cancel toast instead.
        Intent cancel = new Intent(app, WXEntryActivity.class).putExtra("response", "message").putExtra("errCode", -2);
        assertTrue(start(WXEntryActivity.class, cancel).isFinishing());
        assertEquals("分享已取消", toast());
    }

    private BackendData.Member loginWithPayPwd() {
        return login(PAY_PWD);
    }

    /** Logs in through the login screen a member whose pay password is payPwd (none if null). */
    private BackendData.Member login(String payPwd) {
        BackendData.Member me = member(MOBILE, PWD);
        synchronized (server) {
            // A null argument is stored as an empty pay password, which makes the first-time
            // password dialog appear when paying.
            me.payPwd = payPwd != null ? payPwd : "";
        }
        main = loginExisting();
        return me;
    }

    /** Scans the code of the store on the main screen; the pay screen it opens is returned. */
    private ConsumePayFrame scan(int storeId) {
        // The scan menu item must start the capture screen, and this is asserted before its result
        // is delivered.
        shadowOf(main).clickMenuItem(R.id.action_bar_code);
        assertEquals(CaptureActivity.class.getName(), nextIntent().getComponent().getClassName());
        // The capture result carries the store code under the "result" extra, in the form the
        // capture screen returns it.
        shadowOf(main).receiveResult(new Intent(main, CaptureActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("result", storeCode(String.valueOf(storeId))));
        // The pay screen starts only after asynchronous work, so the test waits for a started
        // activity before taking it.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return next(ConsumePayFrame.class);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
