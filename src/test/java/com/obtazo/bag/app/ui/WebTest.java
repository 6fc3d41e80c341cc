/*
 * Runs the WebFrame screen under Robolectric. Each test starts it with an intent carrying a URL
 * and a title, then reads the WebView's shadow to see which address was loaded, which headers went
 * with it, and how the back key acts. The first test expects a percent-encoded URL to be decoded
 * and loaded with the signed-in member's token as a "token" header, and expects back to step
 * through history. The second expects an empty URL, or one with javascript: in its query, to load
 * the bundled 404 page, where back closes the screen. The third checks the refresh view and that a
 * reload returns to the first address.
 */
package com.obtazo.bag.app.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;

import com.base.ui.web.MWebPage;
import com.obtazo.bag.app.AppTestBase;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.ui.activity.WebFrame;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebTest extends AppTestBase {

    private static final String PAGE = "http://card-api.example:8081/coupon/page/protect.html";
    private static final String NOT_FOUND = "file:///android_asset/web/error/404.htm";

    @Test
    public void webPageLoadsTheDecodedUrlWithTheTokenAndGoesBackInItsHistory() {
        login();
        WebFrame web = web("http%3A%2F%2Fcard-api.example%3A8081%2Fcoupon%2Fpage%2Fprotect.html", "安全保障");
        ShadowWebView page = shadowOf(find(web.getWindow().getDecorView(), WebView.class));
        assertEquals("安全保障", text(web, R.id.toolbar_title));
        assertEquals(PAGE, page.getLastLoadedUrl());
        // The backend's data is read under the server's own lock, as BackendServer asks, because
        // its handler thread may be changing the member records.
        synchronized (server) {
            assertEquals(server.data.members.get(MOBILE).token, page.getLastAdditionalHttpHeaders().get("token"));
        }

        // Two history entries give the page somewhere to go back to, so back should call goBack
        // once and leave the screen open.
        page.pushEntryToHistory(PAGE);
        page.pushEntryToHistory(PAGE + "?next");
        back(web);
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(web.isFinishing());
    }

    @Test
    public void emptyOrScriptUrlShowsThe404PageWhereBackClosesTheScreen() {
        WebFrame empty = web("", null);
        assertEquals(NOT_FOUND, shadowOf(find(empty.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());

        // Here the javascript: scheme appears only percent-encoded inside the query string, and
        // the screen is still expected to show the 404 page.
        WebFrame script = web("http://x.example/?q=javascript%3Aalert(1)", "x");
        ShadowWebView page = shadowOf(find(script.getWindow().getDecorView(), WebView.class));
        assertEquals(NOT_FOUND, page.getLastLoadedUrl());
        // Even with an earlier page in history, back on the 404 page is expected to close the
        // screen without calling goBack.
        page.pushEntryToHistory(PAGE);
        page.pushEntryToHistory(NOT_FOUND);
        back(script);
        assertEquals(0, page.getGoBackInvocations());
        assertTrue(script.isFinishing());
    }

    @Test
    public void refreshButtonShowsOnThePageAndAReloadLoadsTheAddressFirstLoaded() throws Exception {
        // The query holds both an encoded plus and a literal plus, and the whole address is
        // encoded once more, so %2B becomes %252B. The assertion checks that the screen decodes
        // exactly once and gets back a%2Bb+c unchanged.
        String query = PAGE + "?q=a%2Bb+c";
        WebFrame web = web(URLEncoder.encode(query, "utf-8"), "x");
        MWebPage.MWebView view = find(web.getWindow().getDecorView(), MWebPage.MWebView.class);
        assertEquals(query, shadowOf(view).getLastLoadedUrl());

        view.showRefreshView();
        Button refresh = find(view, Button.class);
        assertNotNull(refresh);
        assertTrue(refresh.isShown());

        // handleReloadWebView is private, so the test calls it through reflection.
        Method reload = MWebPage.MWebView.class.getDeclaredMethod("handleReloadWebView");
        reload.setAccessible(true);
        reload.invoke(view);
        assertEquals(query, shadowOf(view).getLastLoadedUrl());
    }

    private static void back(WebFrame web) {
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private WebFrame web(String url, String title) {
        Intent intent = new Intent(app, WebFrame.class);
        intent.putExtra("web_broswer_url", url);
        intent.putExtra("web_broswer_title", title);
        return start(WebFrame.class, intent);
    }
}
