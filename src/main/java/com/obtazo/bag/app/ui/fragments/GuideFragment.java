/*
 * Shows the introductory guide pages in a ViewPager with a page indicator. initViews inflates one
 * page for each drawable in pics, and only the last page shows a start image. The adapter adds and
 * removes these prebuilt views, and it attaches the click handler when the last page is
 * instantiated. A click either opens MainFrame or shows login, depending on whether the token is
 * valid. It then finishes the host activity and saves the guide-shown preference.
 */
package com.obtazo.bag.app.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.ui.fragments.MBaseFragment;
import com.base.ui.view.tabpageindicator.PageIndicator;
import com.obtazo.bag.app.CardApplication;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.manager.PhoSharedPrefManager;
import com.obtazo.bag.app.ui.activity.MainFrame;

import java.util.ArrayList;
import java.util.List;

public class GuideFragment extends MBaseFragment<CardApplication> implements ViewPager.OnPageChangeListener {

    private View guideView;

    private ViewPager viewPager;

    private ViewPagerAdapter viewPagerAdapter;

    private PageIndicator indicator;

    /**
     * Holds the prebuilt page views, one per guide image, and the adapter shares this same list.
     */
    private List<View> views;

    public static GuideFragment newInstance() {
        return new GuideFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // guideView must be inflated first, because initViews looks up the pager and the indicator
        // inside it.
        guideView = inflater.inflate(R.layout.guide, container, false);
        initViews(inflater);
        return guideView;
    }

    private void initViews(LayoutInflater inflater) {
        // 导航图片
        int[] pics = {R.drawable.guide_1, R.drawable.guide_2 };
        views = new ArrayList<View>();
        for (int i = 0; i < pics.length; i++) {
            // The page is inflated with no parent, and instantiateItem attaches it to the pager
            // later.
            View viewPagerView = inflater.inflate(R.layout.guide_pager, null);
            ImageView guideImage = (ImageView) viewPagerView.findViewById(R.id.guide_image);
            ImageView startImage = (ImageView) viewPagerView.findViewById(R.id.iv_start);
            guideImage.setImageResource(pics[i]);
            // Only the last page shows the start image. The others use INVISIBLE, so they keep the
            // same layout. With the two images here, index 1 is visible and index 0 is not.
            if (i == pics.length - 1) {
                startImage.setVisibility(View.VISIBLE);
            } else {
                startImage.setVisibility(View.INVISIBLE);
            }
            views.add(viewPagerView);
        }
        viewPagerAdapter = new ViewPagerAdapter(views);
        viewPager = (ViewPager) guideView.findViewById(R.id.viewpager);
        viewPager.setAdapter(viewPagerAdapter);
        // This fragment listens for page changes, but all three of its callbacks are empty.
        viewPager.addOnPageChangeListener(this);
        indicator = (PageIndicator) guideView.findViewById(R.id.indicator);
        // The indicator is bound after the adapter is set on the pager.
        indicator.setViewPager(viewPager);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves the same view instances each time instead of inflating new ones, so destroyItem and
     * instantiateItem move one view out of and back into the container.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        private List<View> views;

        public ViewPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public int getCount() {
            return views != null ? views.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A plain identity comparison works because instantiateItem returns the page view
            // itself as the key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position), 0);
            // When the last page is instantiated, this looks up an iv_start view in the container
            // and gives it the click handler.
            if (position == views.size() - 1) {
                ImageView startImage = (ImageView) container.findViewById(R.id.iv_start);
                imageOnclick(startImage);
            }
            return views.get(position);
        }

        public void imageOnclick(ImageView view) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Navigation runs first and the flag is saved afterwards. Both calls run
                    // within this one click, because finish does not interrupt the handler.
                    goMainFrame();
                    setGuided();
                }
            });
        }

        // 进入主页
        private void goMainFrame() {
            boolean tokenValid = imContext.getCardModule().getAccountManager().isTokenValid(); // 当前token是否有效
            if (tokenValid) {
                Intent intent = new Intent(mHostActivity, MainFrame.class);
                // With CLEAR_TOP and SINGLE_TOP, a MainFrame already in the task is brought
                // forward and the activities above it are cleared, instead of a second copy being
                // stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The explicit package limits intent resolution to this app.
                intent.setPackage(mHostActivity.getPackageName());
                startActivity(intent);
            } else {
                imContext.getPhoManager().showLoginFrame();
            }
            // The host is finished on both paths, so pressing back does not return to the guide.
            mHostActivity.finish();
        }

        private void setGuided() {
            PhoSharedPrefManager phoSharedPrefManager = imContext.getSharedPrefManager();
            phoSharedPrefManager.saveShowGuide();
        }
    }

}
