/*
 * Launch screen that first shows a preview fragment, then routes onward once message 18018 reaches
 * its handler on the main thread. If the guide has not been shown, the guide fragment takes the
 * preview's place. Otherwise a valid token opens MainFrame and an invalid one opens login, and
 * this activity finishes in both of those cases. Fragments are looked up by tag before one is
 * created, so an instance the fragment manager already holds is reused.
 */
package com.obtazo.bag.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentManager;

import com.base.mob.MLog;
import com.base.ui.AActivity;
import com.obtazo.bag.app.CardApplication;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.manager.PhoSharedPrefManager;
import com.obtazo.bag.app.ui.fragments.GuideFragment;
import com.obtazo.bag.app.ui.fragments.PreviewFragment;

public class SplashFrame extends AActivity<CardApplication> {

    private static final String FRAGMENT_TAG_GUIDE = "fragment_tag_guide";
    private static final String FRAGMENT_TAG_PREVIEW = "fragment_tag_preview";

    private FragmentManager mFragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_frame);
        // Used by both fragment swaps, which share one container.
        mFragmentManager = getSupportFragmentManager();
        showPreviewLoadingFragment();
    }

    /**
     * 显示预览界面
     */
    private void showPreviewLoadingFragment() {
        PreviewFragment previewFragment = (PreviewFragment) mFragmentManager.findFragmentByTag(FRAGMENT_TAG_PREVIEW);
        if (previewFragment == null) {
            previewFragment = PreviewFragment.newInstance();
        }
        // replace removes whatever the container held, so the preview and the guide are never
        // shown at once.
        mFragmentManager.beginTransaction().replace(R.id.splash_frame_fragment_container, previewFragment, FRAGMENT_TAG_PREVIEW).commit();
    }

    @Override
    public void subHandleMessage(Message msg) {
        MLog.d(false, TAG, "handleMessage: " + msg);
        // Messages that arrive while the activity is finishing are ignored, so no navigation
        // starts from a closing screen; so is MainPreview's early 18018 from its worker thread,
        // leaving the routing to the one it posts on the UI thread after the minimum wait.
        if (!isFinishing() && Looper.myLooper() == Looper.getMainLooper()) {
            switch (msg.what) {
                case 18018:
                    handlePreviewOver();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 处理应用预览界面结束后显示的界面
     */
    private void handlePreviewOver() {
        PhoSharedPrefManager phoSharedPrefManager = imContext.getSharedPrefManager();
        boolean hasShowGuide = phoSharedPrefManager.hasShowGuide();
        if (hasShowGuide) {
            boolean isTokenValid = imContext.getCardModule().getAccountManager().isTokenValid();
            if (isTokenValid) {
                Intent intent = new Intent(this, MainFrame.class);
                // SINGLE_TOP with CLEAR_TOP reuses a MainFrame already in the task and clears
                // activities above it instead of stacking a new copy. setPackage limits the intent
                // to this app.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setPackage(getPackageName());
                startActivity(intent);
                finish();
            } else {
                imContext.getPhoManager().showLoginFrame();
                finish();
            }
        } else {
            // The splash is not finished in this branch, so the guide runs inside this activity.
            showGuideFragment();
        }
    }

    /**
     * 显示应用启动引导界面
     */
    private void showGuideFragment() {
        GuideFragment guideFragment = (GuideFragment) mFragmentManager.findFragmentByTag(FRAGMENT_TAG_GUIDE);
        if (guideFragment == null) {
            guideFragment = GuideFragment.newInstance();
        }
        mFragmentManager.beginTransaction().replace(R.id.splash_frame_fragment_container, guideFragment, FRAGMENT_TAG_GUIDE).commit();
    }
}
