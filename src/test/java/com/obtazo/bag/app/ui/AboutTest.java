/*
 * Checks the about screen before and after its info is loaded. It checks the labels, the website
 * and agreement links to WebFrame, and the hotline call, which depends on the CALL_PHONE
 * permission.
 */
package com.obtazo.bag.app.ui;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;

import com.obtazo.bag.app.AppTestBase;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.ui.activity.AboutFrame;
import com.obtazo.bag.app.ui.activity.WebFrame;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class AboutTest extends AppTestBase {

    private static final String PAGES = "http://card-api.example:8081/coupon/page/";

    @Test
    public void aboutShowsServerInfoAndOpensWebsiteAgreementAndHotline() {
        // This frame starts before any about info is cached, so the website and hotline clicks
        // must start nothing.
        AboutFrame empty = start(AboutFrame.class);
        click(empty, R.id.website_layout);
        click(empty, R.id.service_layout);
        assertNull(nextIntent());

        // The request runs in the background, so the test waits until the card cache holds the
        // answer; the frame started afterwards reads it from there.
        app.getAboutInfo();
        waitUntil(() -> app.getCardModule().getCardRawCache().getAboutInfo() != null);
        AboutFrame frame = start(AboutFrame.class);
        // The version, website and phone come from the about info the backend replacement returns.
        assertEquals("1.0", text(frame, R.id.version_label));
        assertEquals(PAGES + "website.html", text(frame, R.id.official_label));
        assertEquals("4008008800", text(frame, R.id.telephone_label));

        click(frame, R.id.website_layout);
        WebFrame web = next(WebFrame.class);
        assertEquals("官网", text(web, R.id.toolbar_title));
        // The URL is read from the WebView actually loaded in WebFrame, found by type in its
        // window.
        assertEquals(PAGES + "website.html", shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());

        click(frame, R.id.agreement_layout);
        // This intent is only inspected, not started; the extra keys are spelled as the app spells
        // them.
        Intent agreement = nextIntent();
        assertEquals(WebFrame.class.getName(), agreement.getComponent().getClassName());
        assertEquals(PAGES + "agreement.html", agreement.getStringExtra("web_broswer_url"));
        assertEquals("用户协议", agreement.getStringExtra("web_broswer_title"));

        // While the permission is denied, the hotline click must start no activity.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        click(frame, R.id.service_layout);
        assertNull(nextIntent());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        click(frame, R.id.service_layout);
        // The call is read from the frame's own shadow, as an ACTION_CALL with a tel URI of the
        // hotline number.
        Intent call = shadowOf(frame).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008008800", call.getDataString());
    }
}
