/*
 * Main screen that hosts a three-tab fragment area inside a navigation drawer, with a toolbar that
 * offers a barcode menu entry. onCreate builds the layout, opens on the card-list tab, and asks
 * the application context for an update check and an unread count. Tab clicks go through
 * showTabView, which swaps fragments and updates the tab highlight. A scanned code returned by
 * CaptureActivity is either opened as a web page or decrypted into a store id. That store id
 * starts a chain of two card-module requests answered in receiveResult, and the cardDetail field
 * carries the first answer into the second.
 */
package com.obtazo.bag.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.mob.service.ActionException;
import com.base.mob.task.IResultReceiver;
import com.base.mob.task.mark.ATaskMark;
import com.base.mob.util.StringUtil;
import com.base.mob.util.security.AESUtil;
import com.base.ui.AActivity;
import com.igexin.sdk.PushManager;
import com.obtazo.bag.app.CardApplication;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.manager.PhoManager;
import com.obtazo.bag.app.ui.fragments.CardListFragment;
import com.obtazo.bag.app.ui.fragments.CouponListFragment;
import com.obtazo.bag.app.ui.fragments.SquareListFragment;
import com.obtazo.bag.app.ui.main.DrawerListView;
import com.obtazo.bag.app.ui.widget.UserRemindView;
import com.obtazo.bag.card.CardModule;
import com.obtazo.bag.card.bean.CardDetail;
import com.obtazo.bag.card.bean.CouponItem;
import com.obtazo.bag.card.task.mark.CardDetailTaskMark;
import com.obtazo.bag.card.task.mark.CouponListByStoreTaskMark;
import com.obtazo.bag.card.task.mark.GetCouponTaskMark;
import com.zxing.activity.CaptureActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 整个APP主界面
 * </pre>
 */

public class MainFrame extends AActivity<CardApplication> implements IResultReceiver, View.OnClickListener {

    /**
     * Fragment tags let changeFragment find a tab's fragment that the fragment manager already
     * holds, for example after the activity is recreated, instead of adding a second copy.
     */
    public static final String FRAGMENT_SQUARE_LIST_TAG = "fragment_square_list_tag";
    public static final String FRAGMENT_CARD_LIST_TAG = "fragment_card_list_tag";
    public static final String FRAGMENT_COUPON_LIST_TAG = "fragment_coupon_list_tag";

    /**
     * Tab positions used by showTabView, changeFragment and setSelectedTab; all three switches
     * ignore any other value.
     */
    public static final int FRAGMENT_SQUARE_LIST = 0; // 广场
    public static final int FRAGMENT_CARD_LIST = 1; // 会员卡
    public static final int FRAGMENT_COUPON_LIST = 2; // 优惠券


    /**
     * Position of the visible tab, one of the three FRAGMENT_ constants; initView sets it, and so
     * does each case of changeFragment.
     */
    private int currentFragmentPos;


    private LinearLayout squareListLayout;
    private LinearLayout cardListLayout;
    private LinearLayout couponListLayout;

    /**
     * Badge view added to the toolbar; it is refreshed together with the drawer list whenever a
     * 4504, 4505 or 5504 message arrives.
     */
    private UserRemindView userRemindView;

    private FragmentManager fragmentManager;

    // 上一次按返回键对当时间
    private long lastPressBackMillis = 0L;

    // 按返回键次数
    private int pressBackCount;


    private DrawerLayout mDrawerLayout;
    private DrawerListView mDrawerListView;


    /**
     * Card detail of the last scanned store, assigned from the cache when the card-detail request
     * succeeds and read later when the coupon-list answer arrives; it is null until something has
     * been loaded.
     */
    private CardDetail cardDetail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView and the drawer lookups, because they all call
        // findViewById on it.
        setContentView(R.layout.main_frame);

        PushManager.getInstance().initialize(this);

        initView();

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerListView = (DrawerListView) findViewById(R.id.drawer_list_view);
        // set a custom shadow that overlays the main content when the drawer opens
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        mDrawerListView.setDrawerLayout(mDrawerLayout);


        imContext.checkClientUpdate(true, false);
        // asks for the unread message count; a count above 0 comes back as 5504 for the badges
        imContext.handleMobEmptyMessage(4503);

    }


    private void initView() {

        FrameLayout container = (FrameLayout) findViewById(R.id.main_container_content);
        // The container is emptied before the inflated toolbar view is added, so it holds only
        // that view.
        container.removeAllViews();
        View view = createMainListView();
        container.addView(view);
        initTabLayout();
        // Set before showIntentTabView, which reads it, so the screen opens on the card-list tab.
        currentFragmentPos = FRAGMENT_CARD_LIST;
        showIntentTabView();
    }


    private View createMainListView() {
        // Inflated with no parent; the caller attaches it to the content container.
        final View view = LayoutInflater.from(this).inflate(R.layout.main_toolbar_view, null);
        final Toolbar toolbar = (Toolbar) view.findViewById(R.id.common_toolbar);
        initToolBar(toolbar);
        // The toolbar's own title is blanked before setSupportActionBar, and the app name goes
        // into the custom toolbar_title view instead, so only that text shows.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        TextView toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.app_name));


        return view;
    }


    private void showIntentTabView() {
        showTabView(currentFragmentPos);
    }


    private void initToolBar(Toolbar toolbar) {
        // The remind view is built on the application context and placed inside the toolbar as a
        // child view.
        userRemindView = new UserRemindView(imContext);
        toolbar.setLogo(null);
        toolbar.addView(userRemindView);

    }


    private void initTabLayout() {

        // Stored for changeFragment and hideAllFragment to use, so initTabLayout must run before
        // the first showTabView.
        fragmentManager = getSupportFragmentManager();


        squareListLayout = (LinearLayout) findViewById(R.id.tab_layout_square_list);
        cardListLayout = (LinearLayout) findViewById(R.id.tab_layout_card_list);
        couponListLayout = (LinearLayout) findViewById(R.id.tab_layout_coupon_list);

        squareListLayout.setOnClickListener(this);
        cardListLayout.setOnClickListener(this);
        couponListLayout.setOnClickListener(this);

    }

    /**
     * Hides every fragment the manager currently holds, in a transaction of its own that is
     * committed at once; if getFragments returns null, nothing is done.
     */
    private void hideAllFragment() {
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment fragment : fragments) {
                ft.hide(fragment);
            }
            ft.commit();
        }
    }


    /**
     * Runs in order: fragment swap, then tab highlight, then invalidateOptionsMenu, which makes
     * the framework call onCreateOptionsMenu again.
     */
    private void showTabView(int position) {
        changeFragment(position);

        setSelectedTab(position);

        invalidateOptionsMenu();
    }


    /**
     * Builds one transaction that adds the chosen tab's fragment under its tag when the manager
     * has none, then shows it. The hide transaction from hideAllFragment is committed before this
     * one, so it runs first and the show here wins. A fragment just added to ft is not yet in
     * getFragments, so it is not hidden. For an unknown pos, an empty transaction is committed and
     * currentFragmentPos keeps its value.
     */
    private void changeFragment(int pos) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        switch (pos) {
            case FRAGMENT_SQUARE_LIST: {

                Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_SQUARE_LIST_TAG);
                if (fragment == null) {
                    fragment = SquareListFragment.newInstance();
                    ft.add(R.id.real_tab_content, fragment, FRAGMENT_SQUARE_LIST_TAG);
                }
                hideAllFragment();
                ft.show(fragment);
                currentFragmentPos = FRAGMENT_SQUARE_LIST;
                break;
            }
            case FRAGMENT_CARD_LIST: {
                Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_CARD_LIST_TAG);
                if (fragment == null) {
                    fragment = CardListFragment.newInstance();
                    ft.add(R.id.real_tab_content, fragment, FRAGMENT_CARD_LIST_TAG);
                }
                hideAllFragment();
                ft.show(fragment);
                currentFragmentPos = FRAGMENT_CARD_LIST;
                break;
            }
            case FRAGMENT_COUPON_LIST: {
                Fragment fragment = fragmentManager.findFragmentByTag(FRAGMENT_COUPON_LIST_TAG);
                if (fragment == null) {
                    fragment = CouponListFragment.newInstance();
                    ft.add(R.id.real_tab_content, fragment, FRAGMENT_COUPON_LIST_TAG);
                }
                hideAllFragment();
                ft.show(fragment);
                currentFragmentPos = FRAGMENT_COUPON_LIST;
                break;
            }
            default: {
                break;
            }
        }
        ft.commit();
    }


    /**
     * Marks exactly one tab layout as selected, so its selected-state drawables apply; an unknown
     * position leaves all three as they were.
     */
    public void setSelectedTab(int position) {
        switch (position) {
            case FRAGMENT_SQUARE_LIST: {
                squareListLayout.setSelected(true);
                cardListLayout.setSelected(false);
                couponListLayout.setSelected(false);
                break;
            }
            case FRAGMENT_CARD_LIST: {

                squareListLayout.setSelected(false);
                cardListLayout.setSelected(true);
                couponListLayout.setSelected(false);
                break;
            }
            case FRAGMENT_COUPON_LIST: {

                squareListLayout.setSelected(false);
                cardListLayout.setSelected(false);
                couponListLayout.setSelected(true);
                break;
            }
            default: {
                break;
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();

        // The drawer list is refreshed on every resume, including the first one after onCreate.
        mDrawerListView.flushView();

    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer is closed first instead of leaving the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The menu key toggles the drawer unless the drawer is locked closed. The back key always goes
     * to exitClient and returns true without calling super, whatever the drawer state. Other keys
     * get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = true;
        if (KeyEvent.KEYCODE_MENU == keyCode
                && mDrawerLayout.getDrawerLockMode(mDrawerListView) != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
            if (mDrawerLayout.isDrawerOpen(mDrawerListView)) {
                mDrawerLayout.closeDrawer(mDrawerListView);
            } else {
                mDrawerLayout.openDrawer(mDrawerListView);
            }
        } else if (KeyEvent.KEYCODE_BACK == keyCode) {
            exitClient();
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }


    /**
     * Quits only on a second back press within 3000 ms of the previous one. Example: presses at 0
     * ms and 2000 ms give counts 1 then 2, so the second press closes all activities. Presses at 0
     * ms and 3500 ms give 1 and 1, so both only show the toast. Every press moves
     * lastPressBackMillis, so the window counts from the latest press.
     */
    private void exitClient() {

        long thisClickMillis = System.currentTimeMillis();

        if (lastPressBackMillis == 0L || thisClickMillis - lastPressBackMillis > 3000L) {
            pressBackCount = 1;
        } else {
            pressBackCount++;
        }
        lastPressBackMillis = thisClickMillis;

        if (pressBackCount == 1) {
            Toast.makeText(MainFrame.this, R.string.press_next_quit_client, Toast.LENGTH_SHORT).show();
        } else {
            closeAllActivity();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The barcode menu is inflated again each time showTabView calls invalidateOptionsMenu.
        getMenuInflater().inflate(R.menu.menu_barcode, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean res = true;
        int itemId = item.getItemId();
        // Only the barcode item is handled here, and it opens the scanner.
        if (itemId == R.id.action_bar_code) {
            handleQRCode();
        } else {
            res = super.onOptionsItemSelected(item);
        }
        return res;
    }


    private void handleQRCode() {

        Intent openCameraIntent = new Intent(this, CaptureActivity.class);
        // onActivityResult does not check request code 0; it reacts to any OK result.
        startActivityForResult(openCameraIntent, 0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // 处理扫描结果
        if (resultCode == RESULT_OK) {
            // With RESULT_OK, the scanner's intent is expected to carry a "result" string extra;
            // an empty one shows the failure toast.
            String resultString = data.getExtras().getString("result");

            if (StringUtil.isEmptyString(resultString)) {
                Toast.makeText(imContext, "获取二维码失败", Toast.LENGTH_SHORT).show();
            } else {


                try {

                    // Text starting with "http" is opened as a web page titled with the app name;
                    // anything else is treated as encrypted store data.
                    if (resultString.startsWith("http")) {
                        imContext.getPhoManager().showWebFrame(resultString, getString(R.string.app_name));
                    } else {


                        // The decrypted text must be JSON with a non-empty storeId. A null decrypt
                        // result, a missing id or a JSONException each end in the same failure
                        // toast.
                        String mingWen = AESUtil.decrypt(resultString, "REPLACE_WITH_KEY");

                        if (mingWen == null) {
                            Toast.makeText(imContext, "获取二维码失败", Toast.LENGTH_SHORT).show();
                        } else {
                            JSONObject jsonObject = new JSONObject(mingWen);
                            String storeId = jsonObject.optString("storeId");
                            if (StringUtil.isEmptyString(storeId)) {
                                Toast.makeText(imContext, "获取二维码失败", Toast.LENGTH_SHORT).show();
                            } else {

                                // Starts the request chain: card detail first, then, from
                                // receiveResult, the store's coupon list.
                                getCardDetailByStore(storeId);

                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(imContext, "获取二维码失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void subHandleMessage(Message msg) {

        // Messages that arrive after finish() has begun are dropped.
        if (!isFinishing()) {

            switch (msg.what) {

                case 4502: {

                    finish();

                    break;
                }

                // These three codes refresh the drawer list and the toolbar badge; 5504 is the
                // reply to the 4503 request sent in onCreate.
                case 4504:
                case 4505:
                case 5504: {
                    mDrawerListView.getMAdapter().notifyDataSetChanged();
                    userRemindView.flushView();
                    break;
                }
                // 4506 and 4507 are consumed here with no action, so they never reach
                // super.subHandleMessage.
                case 4506:
                case 4507:

                    break;

                case 5503: {

                    mDrawerLayout.openDrawer(mDrawerListView);
                    break;
                }
                case 5506: {
                    // msg.obj must be a CouponItem; a null object is ignored.
                    CouponItem couponItem = (CouponItem) msg.obj;
                    if (couponItem != null) {

                        handleGetCoupon(couponItem);

                    }


                    break;
                }

                default: {
                    super.subHandleMessage(msg);
                    break;
                }
            }

        }
    }


    /**
     * Claims the coupon by its id; the answer comes back to receiveResult as a GetCouponTaskMark.
     */
    private void handleGetCoupon(CouponItem couponItem) {
        CardModule cardModule = imContext.getCardModule();
        GetCouponTaskMark taskMark = cardModule.getTaskMarkPool().createGetCouponTaskMark();
        cardModule.getServiceWrapper().getCoupon(this, taskMark, couponItem.getId());

    }


    /**
     * Each tab click shows its tab; showTabView still runs when that tab is already the current
     * one.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tab_layout_square_list: {
                showTabView(FRAGMENT_SQUARE_LIST);
                break;
            }
            case R.id.tab_layout_card_list: {
                showTabView(FRAGMENT_CARD_LIST);
                break;
            }
            case R.id.tab_layout_coupon_list: {
                showTabView(FRAGMENT_COUPON_LIST);
                break;
            }
            default:
                break;
        }


    }


    private void getCardDetailByStore(String storeId) {
        CardModule module = imContext.getCardModule();
        // The task mark for this store id comes from the module's pool, and this activity is
        // passed as the receiver, so the answer arrives in receiveResult.
        CardDetailTaskMark taskMark = module.getTaskMarkPool().getCardDetailTaskMark(storeId);
        module.getServiceWrapper().getCardDetailByStore(this, taskMark, storeId);
    }

    private void getCouponByStore(String storeId) {
        CardModule cardModule = imContext.getCardModule();
        // Clears the cached coupon list before the new store's list is requested, so the cache
        // does not mix in coupons from an earlier store.
        imContext.getCardModule().getCardRawCache().clearCouponItemList();
        CouponListByStoreTaskMark taskMark = cardModule.getTaskMarkPool().getCouponListByStoreTaskMark(storeId);
        cardModule.getServiceWrapper().getCouponListByStore(this, taskMark, storeId);
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException actionException, Object result) {
        // Dispatches on the task-mark type, where status 0 means success. Card detail: success
        // stores the cached detail (index 0, possibly null) and always moves on to the coupon
        // list; failure opens the card detail screen for the store. Coupon list: success opens the
        // pay screen with cardDetail; failure opens it only if cardDetail is set, otherwise the
        // card detail screen. Coupon claim: a toast shows success or the exception message.
        PhoManager phoManager = imContext.getPhoManager();
        if (taskMark instanceof CardDetailTaskMark) {
            String storeId;
            CardDetailTaskMark ctaskMark = (CardDetailTaskMark) taskMark;
            storeId = ctaskMark.getId();
            if (taskMark.getTaskStatus() == 0) {
                // Written here, before the coupon-list request is sent, because the coupon-list
                // branch below reads this field when that answer arrives.
                cardDetail = imContext.getCardModule().getCardDetailCache().getItemInfoByTypeIndex(ctaskMark, 0);

                if (cardDetail != null) {
                    getCouponByStore(storeId);

                } else {
                    getCouponByStore(storeId);
                }

            } else {
                phoManager.showCardDetailFrameByStore(storeId);

            }

        }

        if (taskMark instanceof CouponListByStoreTaskMark) {
            String storeId;
            CouponListByStoreTaskMark ctaskMark = (CouponListByStoreTaskMark) taskMark;
            storeId = ctaskMark.getStoreId();
            if (taskMark.getTaskStatus() == 0) {
                phoManager.showConsumePayFrame(cardDetail, storeId);
            } else {
                if (cardDetail != null) {
                    phoManager.showConsumePayFrame(cardDetail, storeId);

                } else {
                    phoManager.showCardDetailFrameByStore(storeId);
                }
            }
        }

        if (taskMark instanceof GetCouponTaskMark) {
            if (taskMark.getTaskStatus() == 0) {
                Toast.makeText(imContext, getString(R.string.merchant_coupon_get_success), Toast.LENGTH_SHORT).show();
            } else {

                Toast.makeText(imContext, actionException.getExMessage(), Toast.LENGTH_SHORT).show();
            }

        }
    }
}
