/*
 * Checks app start-up and where the splash screen routes. The guide pager shows until its flag is
 * saved. After that, a splash without a stored token routes to login, and one started after login
 * routes to main. A latch holds the splash's background load open to show that routing waits for
 * that load.
 */
package com.obtazo.bag.app.ui;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.base.mob.AMHandler;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.obtazo.bag.app.AppTestBase;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.ui.activity.LoginFrame;
import com.obtazo.bag.app.ui.activity.MainFrame;
import com.obtazo.bag.app.ui.activity.SplashFrame;

import org.junit.Test;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {

    @Test
    public void appStartsAndSplashRoutesToGuideThenLoginThenMain() {
        // The app has initialised its base data, root folder name, card module and image pipeline
        // before any screen starts.
        assertTrue(app.isBaseDataOk());
        assertEquals("cardbag", app.getContextRootPathName());
        assertNotNull(app.getCardModule());
        assertNotNull(Fresco.getImagePipeline());

        // On a fresh start the guide shows, and the splash stays open without starting any screen.
        SplashFrame first = start(SplashFrame.class);
        waitUntil(() -> first.findViewById(R.id.viewpager) != null);
        assertFalse(first.isFinishing());
        assertNull(nextIntent());

        app.getSharedPrefManager().saveShowGuide();
        SplashFrame noToken = start(SplashFrame.class);
        waitUntil(noToken::isFinishing);
        next(LoginFrame.class);

        // Logging in stores a token, so the next splash goes to the main screen.
        login();
        SplashFrame withToken = start(SplashFrame.class);
        waitUntil(withToken::isFinishing);
        Intent main = nextIntent();
        assertEquals(MainFrame.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void guideStartButtonOnLastPageOpensLoginAndMarksTheGuideSeen() {
        SplashFrame splash = start(SplashFrame.class);
        waitUntil(() -> splash.findViewById(R.id.viewpager) != null);
        ViewPager pager = (ViewPager) splash.findViewById(R.id.viewpager);
        // The guide has two pages, and the start button is hidden on the first.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.iv_start).getVisibility());

        // Moving to the last page reveals the start button.
        pager.setCurrentItem(1);
        View startButton = splash.findViewById(R.id.iv_start);
        assertEquals(View.VISIBLE, startButton.getVisibility());
        startButton.performClick();
        assertTrue(splash.isFinishing());
        next(LoginFrame.class);
        assertTrue(app.getSharedPrefManager().hasShowGuide());
    }

    @Test
    public void splashRoutesOnlyOnceTheBackgroundLoadIsOverEvenPastTheMinimumWait() throws Exception {
        app.getSharedPrefManager().saveShowGuide();
        CountDownLatch loaded = new CountDownLatch(1);
        // This handler blocks on the latch when message 18018 arrives off the main looper, holding
        // the background load until the test counts the latch down. The 15-second timeout ends the
        // block if the latch is never released.
        app.registerSubHandler(new AMHandler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 18018 && Looper.myLooper() != Looper.getMainLooper()) {
                    try {
                        loaded.await(15, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
        SplashFrame splash = start(SplashFrame.class);
        // Three seconds of main-looper time pass while the load is held, and the splash still has
        // not routed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(splash.isFinishing());

        // Releasing the latch lets the load finish. The splash then opens login, because the guide
        // flag is set and nobody is logged in.
        loaded.countDown();
        waitUntil(splash::isFinishing);
        next(LoginFrame.class);
    }
}
