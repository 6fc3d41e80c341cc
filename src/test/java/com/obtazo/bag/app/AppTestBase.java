package com.obtazo.bag.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.base.ui.view.refresh.ARefreshViewController;
import com.obtazo.bag.app.ui.activity.LoginFrame;
import com.obtazo.bag.app.ui.activity.MainFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import backend.BackendData;
import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app as the manifest joins it (CardApplication, the frames) against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String MOBILE = "13800138000";
    protected static final String PWD = "secret1";

    protected BackendServer server;
    protected CardApplication app;

    @Before
    public void startServer() throws Exception {
        // A fresh backend for every test, so data one test adds never reaches another.
        server = BackendServer.start();
        app = (CardApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the main looper (and its delayed messages) run while background tasks work, until cond holds. */
    protected void waitUntil(BooleanSupplier cond) {
        // 15 s deadline. Each round runs 50 ms of looper time, then sleeps 20 ms of real time so
        // background threads can post their results.
        long end = System.currentTimeMillis() + 15000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            idle();
            sleep(20);
        }
    }

    protected void idle() {
        // idleFor moves the Robolectric clock forward, so postDelayed messages due within 50 ms
        // also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Lets every running task of the app finish. */
    protected void settle() {
        // 30 rounds give about 1.5 s of looper time and 0.6 s of real time; work that takes longer
        // is not waited for.
        for (int i = 0; i < 30; i++) {
            idle();
            sleep(20);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    protected <T extends Activity> T start(Class<T> activity) {
        return start(activity, new Intent(app, activity));
    }

    protected <T extends Activity> T start(Class<T> activity, Intent intent) {
        // setup() runs create, start and resume; idle then runs what those steps posted.
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        idle();
        return started;
    }

    /** The next screen the app started, checked against the expected class, and started. */
    protected <T extends Activity> T next(Class<T> expected) {
        Intent intent = nextIntent();
        if (intent == null) {
            fail("no screen started, expected " + expected.getSimpleName());
        }
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(expected, intent);
    }

    protected Intent nextIntent() {
        // This takes the intent off the queue: a second call returns the screen started after it,
        // or null.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent;
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick calls the listener at once; idle runs what the listener posted.
        view.performClick();
        idle();
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first view of this type in the tree. */
    protected static <T extends View> T find(View root, Class<T> type) {
        // Depth-first, children in index order; null when nothing matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list a row, or a view in a row, stands in. */
    protected static ListView listOf(View inRow) {
        View row = inRow;
        // The view must sit inside a ListView, or the walk fails once it passes the top of the
        // tree.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return (ListView) row.getParent();
    }

    /** The list's data rows, without its headers and footers. */
    protected static int rows(ListView list) {
        // For example, 5 counted items with one header and one footer give 3 rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Pulls down the list that a row, or a view in a row, stands in. */
    protected static void pullDown(View inRow) {
        View pull = listOf(inRow);
        // The touch events go to the nearest ARefreshViewController above the list, not to the
        // list itself.
        while (!(pull instanceof ARefreshViewController)) {
            pull = (View) pull.getParent();
        }
        long now = SystemClock.uptimeMillis();
        // Down at y=10, a move to y=600 50 ms later, then up there: a 590-pixel drag straight down
        // at x=100.
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 600, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A member the server holds, as registration leaves one. */
    protected BackendData.Member member(String mobile, String pwd) {
        // server.data is changed only while holding the server's lock, as every test here does.
        synchronized (server) {
            BackendData.Member member = new BackendData.Member();
            // Members, member coupons and anything else using nextId draw from one counter, so
            // their ids never repeat.
            member.id = server.data.nextId++;
            member.mobile = mobile;
            member.pwd = pwd;
            // Keyed by mobile, so a second member with the same mobile replaces the first.
            server.data.members.put(mobile, member);
            return member;
        }
    }

    /** The member's claimed, unused coupon of this template. */
    protected BackendData.MemberCoupon claim(BackendData.Member me, int couponId) {
        synchronized (server) {
            BackendData.MemberCoupon mc = new BackendData.MemberCoupon();
            mc.id = server.data.nextId++;
            mc.couponId = couponId;
            mc.memberId = me.id;
            server.data.memberCoupons.add(mc);
            return mc;
        }
    }

    /** A gold card of the member at merchant 1 with this discount (85 = 8.5折) and balance. */
    protected BackendData.Card card(int id, int memberId, int discount, String money) {
        synchronized (server) {
            BackendData.Card card = new BackendData.Card();
            card.id = id;
            card.memberId = memberId;
            card.merchantId = 1;
            card.typeId = 2;
            card.typeName = "金卡";
            card.discount = discount;
            card.money = new BigDecimal(money);
            // "62" then the id zero-padded to 14 digits; for example, id 7 gives 6200000000000007.
            card.cardNo = String.format("62%014d", id);
            card.createTime = "2026-12-01 10:00:00";
            server.data.cards.add(card);
            return card;
        }
    }

    /** A member the server knows, logged in through the login screen; the main screen it opens is returned. */
    protected MainFrame login() {
        member(MOBILE, PWD);
        return loginExisting();
    }

    /** Logs in the member MOBILE that the test has put on the server; the main screen it opens is returned. */
    protected MainFrame loginExisting() {
        LoginFrame login = start(LoginFrame.class);
        type(login, R.id.login_mobile, MOBILE);
        type(login, R.id.login_pwd, PWD);
        click(login, R.id.login_btn);
        // The login screen finishes only after the server answers; only then is the main screen's
        // intent there to take.
        waitUntil(login::isFinishing);
        return next(MainFrame.class);
    }

    /** A store's QR code as the app reads it: {"storeId"} encrypted with the key MainFrame decrypts it with. */
    protected static String storeCode(String storeId) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // AES/ECB with PKCS5 padding, Base64 of the cipher text. The key must match the one
            // the app decrypts with, or the code decrypts to null.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("REPLACE_WITH_KEY".getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(("{\"storeId\":\"" + storeId + "\"}").getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // Unchecked, so tests can build codes inline without a throws clause.
            throw new IllegalStateException(e);
        }
    }
}
