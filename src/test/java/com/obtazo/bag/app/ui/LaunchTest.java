package com.obtazo.bag.app.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.obtazo.bag.app.AppTestBase;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.ui.activity.LoginFrame;
import com.obtazo.bag.app.ui.activity.MainFrame;
import com.obtazo.bag.app.ui.activity.SplashFrame;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppTestBase {

    @Test
    public void appStartsAndSplashRoutesToGuideThenLoginThenMain() {
        assertTrue(app.isBaseDataOk());
        assertEquals("cardbag", app.getContextRootPathName());
        assertNotNull(app.getCardModule());
        assertNotNull(Fresco.getImagePipeline());

        SplashFrame first = start(SplashFrame.class);
        waitUntil(() -> first.findViewById(R.id.viewpager) != null);
        assertFalse(first.isFinishing());
        assertNull(nextIntent());

        app.getSharedPrefManager().saveShowGuide();
        SplashFrame noToken = start(SplashFrame.class);
        waitUntil(noToken::isFinishing);
        next(LoginFrame.class);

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
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.iv_start).getVisibility());

        pager.setCurrentItem(1);
        View startButton = splash.findViewById(R.id.iv_start);
        assertEquals(View.VISIBLE, startButton.getVisibility());
        startButton.performClick();
        assertTrue(splash.isFinishing());
        next(LoginFrame.class);
        assertTrue(app.getSharedPrefManager().hasShowGuide());
    }
}
