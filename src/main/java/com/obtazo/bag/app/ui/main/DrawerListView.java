/*
 * Builds the navigation drawer list: a header with the user's name or mobile, followed by one row
 * per NavDrawerFunEnum entry flagged for display. init inflates the header, builds FunViewAdapter
 * from the enum and registers the list as its own click listener. The adapter rebuilds its rows
 * from the enum on every notifyDataSetChanged and picks the group or item layout by each row's
 * viewType. A click closes the drawer given through setDrawerLayout and, 250 ms later, opens the
 * matching screen through PhoManager. flushView re-reads rows, badges and header text.
 */
package com.obtazo.bag.app.ui.main;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.mob.bean.ClientUpdateInfo;
import com.base.mob.util.StringUtil;
import com.base.ui.widget.GridViewWithHeaderAndFooter;
import com.obtazo.bag.app.CardApplication;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.manager.PhoManager;
import com.obtazo.bag.card.bean.AccountInfo;

import java.util.ArrayList;
import java.util.List;

public class DrawerListView extends ListView implements
        AdapterView.OnItemClickListener, View.OnClickListener {
    private CardApplication imContext;
    /**
     * This is the adapter itself; because a header is added, getAdapter() returns a
     * HeaderViewListAdapter wrapping it.
     */
    private FunViewAdapter funViewAdapter;
    private PhoManager phoManager;

    /**
     * The field stays null until setDrawerLayout is called, and the open and close helpers do
     * nothing while it is null.
     */
    protected DrawerLayout mDrawerLayout;

    public DrawerListView(Context context) {
        super(context);
        init();
    }

    public DrawerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setDrawerLayout(DrawerLayout mDrawerLayout) {
        this.mDrawerLayout = mDrawerLayout;
    }

    private void openDrawerLayout() {
        if (this.mDrawerLayout != null) {
            this.mDrawerLayout.openDrawer(this);
        }
    }

    private void closeDrawerLayout() {
        if (this.mDrawerLayout != null) {
            this.mDrawerLayout.closeDrawer(this);
        }
    }

    /**
     * With a header or footer present, getAdapter() returns a wrapper, so this unwraps it to reach
     * the BaseAdapter underneath. Without a wrapper, the adapter is cast directly, and null passes
     * through as null.
     */
    public BaseAdapter getMAdapter() {
        Adapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = (BaseAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        } else if (adapter instanceof GridViewWithHeaderAndFooter.HeaderViewGridAdapter) {
            adapter = (BaseAdapter) ((GridViewWithHeaderAndFooter.HeaderViewGridAdapter) adapter).getWrappedAdapter();
        }
        return (BaseAdapter) adapter;
    }

    private void init() {
        setBackgroundResource(R.drawable.drawer_group_item_bg);
        final int padding = getResources().getDimensionPixelOffset(R.dimen.common_list_item_padding);
        // Padding is applied only left and right; top and bottom stay zero.
        setPadding(padding, 0, padding, 0);
        imContext = (CardApplication) CardApplication.getInstance();
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.nav_header_main_frame, null);
        initHeaderView(headerView);
        // The header is added before setAdapter, as older Android ListView versions require. Its
        // data object is null and it is selectable, and it occupies position 0, shifting every
        // menu row down by one.
        this.addHeaderView(headerView, null, true);
        this.setHeaderDividersEnabled(false);
        funViewAdapter = new FunViewAdapter();
        this.setAdapter(funViewAdapter);

        this.setOnItemClickListener(this);
        this.setVerticalScrollBarEnabled(false);
        this.setDivider(new ColorDrawable(getResources().getColor(R.color.common_black_color)));
        this.setDividerHeight(1);
        this.setSelector(R.drawable.transparent_bg);
        // phoManager is only used inside the delayed click runnables, which run after init has set
        // it.
        phoManager = imContext.getPhoManager();
    }

    /**
     * The mobile number is shown when the name is empty or is the literal string "null". If there
     * is no account info, the header text is left as inflated.
     */
    private void initHeaderView(View headerView) {
        final TextView nameText = (TextView) headerView.findViewById(R.id.user_name);
        AccountInfo accountInfo = imContext.getCardModule().getAccountManager().getUserInfo();
        if (accountInfo != null) {
            String name = accountInfo.getName();
            String mobile = accountInfo.getMobile();
            if (StringUtil.isEmptyString(name) || "null".equals(name)) {
                nameText.setText(mobile);
            } else {
                nameText.setText(name);
            }
        }
    }

    /**
     * Each entry carries: the view id that onItemClick switches on, an enabled flag, a show flag,
     * a view type (0 group layout, 1 item layout), a string resource and a badge kind. Every entry
     * here uses type 1, so every row takes the item layout.
     */
    private enum NavDrawerFunEnum {
        USER_INFO(R.id.user_info, true, true, 1, R.string.navigation_user_info, MarkAbleEnum.NONE_MARK), // 个人信息
        MESSAGE_INFO(R.id.message_info, true, true, 1, R.string.navigation_message_info, MarkAbleEnum.MESSAGE_ENTEY), // 消息中心
        SETTING(R.id.setting, true, true, 1, R.string.navigation_setting, MarkAbleEnum.SETTING), // 设置
        PAY_INFO(R.id.pay_pwd, true, true, 1, R.string.navigation_pay_pwd, MarkAbleEnum.NONE_MARK), // 修改交易密码
        FEED_BACK(R.id.feed_back, true, true, 1, R.string.navigation_feed_back, MarkAbleEnum.NONE_MARK), // 意见反馈
        ABOUT_US(R.id.about_us, true, true, 1, R.string.navigation_about, MarkAbleEnum.NONE_MARK);   // 关于

        private enum MarkAbleEnum {
            /**
             * This picks the badge a row can show: an unread message count, an update marker, or
             * none.
             */
            NONE_MARK, MESSAGE_ENTEY, SETTING
        }

        private NavDrawerFunEnum(int id, boolean isEnable, boolean isNeedShow, int viewType, int descRes, MarkAbleEnum markType) {
            this.id = id;
            this.isEnable = isEnable;
            this.isNeedShow = isNeedShow;
            this.viewType = viewType;
            this.descRes = descRes;
            this.markType = markType;
        }

        private int id;
        private boolean isEnable;
        private boolean isNeedShow;
        private int viewType;
        private int descRes;
        private MarkAbleEnum markType;
    }

    /**
     * Row data resolved from NavDrawerFunEnum; desc holds the resolved text, not a resource id.
     */
    private class NavDrawerFunItem {
        /**
         * id is the R.id value copied from the enum, used as the switch key in onItemClick.
         */
        public int id;
        public boolean isEnable;
        public int viewType;
        public String desc;
        public NavDrawerFunEnum.MarkAbleEnum markType;

        public NavDrawerFunItem(final int id, final boolean isEnable, final int viewType, final String desc, NavDrawerFunEnum.MarkAbleEnum markType) {
            this.id = id;
            this.isEnable = isEnable;
            this.viewType = viewType;
            this.desc = desc;
            this.markType = markType;
        }
    }

    /**
     * The recycled convertView is reused when present. The adapter reports two view types, so
     * ListView only passes back a view of the same type, and the holder in its tag matches.
     */
    private View getGroupView(NavDrawerFunItem item, View convertView) {
        if (convertView == null) {
            convertView = this.createGroupView();
        }
        if (item != null) {
            this.initGroupView(item, convertView);
        }
        return convertView;
    }

    private View createGroupView() {
        View groupItemView = LayoutInflater.from(getContext()).inflate(R.layout.nav_drawer_fun_group_view, null);
        GroupViewHolder holder = new GroupViewHolder();
        holder.titleView = (TextView) groupItemView.findViewById(R.id.desc);
        // The holder is stored in the tag so that rebinding a recycled row skips findViewById.
        groupItemView.setTag(holder);
        return groupItemView;
    }

    private void initGroupView(NavDrawerFunItem item, View convertView) {
        GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
        holder.titleView.setText(item.desc);
    }

    private class ListItemHolder {
        public TextView titleView;
        public TextView markView;
    }

    private class GroupViewHolder {
        public TextView titleView;
    }

    private View getItemView(NavDrawerFunItem item, View convertView) {
        if (convertView == null) {
            convertView = this.createItemView(item);
        }
        if (item != null) {
            this.initItemView(item, convertView);
        }
        return convertView;
    }

    private View createItemView(NavDrawerFunItem item) {
        View listItemView = LayoutInflater.from(getContext()).inflate(R.layout.nav_drawer_fun_item_view, null);
        ListItemHolder holder = new ListItemHolder();
        holder.titleView = (TextView) listItemView.findViewById(R.id.desc);
        holder.markView = (TextView) listItemView.findViewById(R.id.mark);
        listItemView.setTag(holder);
        return listItemView;
    }

    /**
     * The badge is fully reset on every bind: hidden, wrap-content width, fixed height, zero
     * minimum width and a right margin. This is needed because a recycled row may still carry the
     * previous row's badge state.
     */
    private void initItemView(NavDrawerFunItem item, View convertView) {
        ListItemHolder holder = (ListItemHolder) convertView.getTag();
        holder.titleView.setText(item.desc);
        holder.markView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.markView.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = imContext.getResources().getDimensionPixelSize(R.dimen.drawer_list_item_mark_size_height);
        holder.markView.setMinimumWidth(0);
        layoutParams.setMargins(0, 0, imContext.getResources().getDimensionPixelSize(R.dimen.drawer_list_top_item_padding_vertical), 0);
        holder.markView.setLayoutParams(layoutParams);

        if (item.markType == NavDrawerFunEnum.MarkAbleEnum.MESSAGE_ENTEY) {
            int messageCount = imContext.getCardModule().getCardRawCache().getMessageCount();
            // The count badge appears only for a positive count, and its minimum width is widened
            // to fit the number; a count of 0 leaves it hidden.
            if (messageCount > 0) {
                holder.markView.setMinimumWidth(getResources().getDimensionPixelOffset(R.dimen.drawer_list_item_mark_size_width));
                holder.markView.setVisibility(View.VISIBLE);
                holder.markView.setText(String.valueOf(messageCount));
            }
        } else if (item.markType == NavDrawerFunEnum.MarkAbleEnum.SETTING) {
            final ClientUpdateInfo clientUpdateInfo = imContext.getClientUpdateManager().getClientUpdateInfo();
            // A "1" marker is shown whenever any client update info is present, whatever that info
            // contains.
            if (clientUpdateInfo != null) {
                holder.markView.setVisibility(View.VISIBLE);
                holder.markView.setText("1");
            }
        }
    }

    private class FunViewAdapter extends BaseAdapter {
        /**
         * Two view types are declared to match GROUP_TYPE and ITEM_TYPE, even though the current
         * enum entries all use ITEM_TYPE.
         */
        private static final int VIEW_TYPE_COUNT = 2;
        public static final int GROUP_TYPE = 0;
        public static final int ITEM_TYPE = 1;
        private final List<NavDrawerFunItem> funItems = new ArrayList<NavDrawerFunItem>();

        public FunViewAdapter() {
            initListData(funItems);
        }

        @Override
        public void notifyDataSetChanged() {
            // The list is cleared before rebuilding so that repeated refreshes don't append
            // duplicate rows. Strings are resolved again and badges are re-evaluated when rows are
            // rebound.
            funItems.clear();
            initListData(funItems);
            super.notifyDataSetChanged();
        }

        private void initListData(final List<NavDrawerFunItem> funItems) {
            for (NavDrawerFunEnum item : NavDrawerFunEnum.values()) {
                // Entries whose show flag is false produce no row at all, so adapter positions
                // count only the shown entries.
                if (!item.isNeedShow) {
                    continue;
                }
                String itemDec = getResources().getString(item.descRes);
                NavDrawerFunItem funItem = new NavDrawerFunItem(item.id, item.isEnable, item.viewType, itemDec, item.markType);
                funItems.add(funItem);
            }
        }

        @Override
        public int getCount() {
            return this.funItems.size();
        }

        @Override
        public NavDrawerFunItem getItem(int position) {
            return this.funItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the identity hash of the row object, and it changes after each rebuild
            // because new NavDrawerFunItem objects are created.
            return this.funItems.get(position).hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NavDrawerFunItem menuItem = this.funItems.get(position);
            View result = null;
            // A viewType other than 0 or 1 matches neither case, and null is returned.
            switch (this.getItemViewType(position)) {
                case GROUP_TYPE:
                    result = getGroupView(menuItem, convertView);
                    break;
                case ITEM_TYPE:
                    result = getItemView(menuItem, convertView);
                    break;
            }
            return result;
        }

        @Override
        public int getItemViewType(int position) {
            return this.getItem(position).viewType;
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE_COUNT;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Returning false makes ListView consult isEnabled for each row, which reads the row's
            // isEnable flag.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return this.getItem(position).isEnable;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The parent's adapter is the header wrapper, so position counts the header too. Position
        // 0 returns the header's null data object, which the null check below ignores.
        HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) parent.getAdapter();
        NavDrawerFunItem itemEntity = (NavDrawerFunItem) headerViewListAdapter.getItem(position);
        // The drawer starts closing first, and each screen opens 250 ms later through postDelayed
        // on this view.
        final long GROUP_WITH_ITEM_POP_DELAY_DIFF = 250;
        if (itemEntity != null) {
            switch (itemEntity.id) {
                case R.id.user_info:
                    closeDrawerLayout();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            phoManager.showUserInfoFrame();
                        }
                    }, GROUP_WITH_ITEM_POP_DELAY_DIFF);
                    break;
                case R.id.message_info:
                    closeDrawerLayout();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            phoManager.showMessageFrame();
                        }
                    }, GROUP_WITH_ITEM_POP_DELAY_DIFF);
                    break;
                case R.id.setting:
                    closeDrawerLayout();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            phoManager.showSettingFrame();
                        }
                    }, GROUP_WITH_ITEM_POP_DELAY_DIFF);
                    break;
                case R.id.pay_pwd:
                    closeDrawerLayout();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            phoManager.showUpdatePayPwdFrame();
                        }
                    }, GROUP_WITH_ITEM_POP_DELAY_DIFF);
                    break;
                case R.id.feed_back:
                    closeDrawerLayout();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            phoManager.showFeedBackFrame();
                        }
                    }, GROUP_WITH_ITEM_POP_DELAY_DIFF);
                    break;
                case R.id.about_us:
                    closeDrawerLayout();
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            phoManager.showAboutFrame();
                        }
                    }, GROUP_WITH_ITEM_POP_DELAY_DIFF);
                    break;
            }
        }
    }

    /**
     * This rebuilds the rows (re-reading strings, and badges on rebind), scrolls back to the top,
     * then refreshes the header name. The header refresh runs even when the adapter is null.
     */
    public void flushView() {
        if (funViewAdapter != null) {
            funViewAdapter.notifyDataSetChanged();
            this.setSelection(0);
        }
        flushHeaderView();
    }

    public void flushHeaderView() {
        // The header is looked up by its root id among this list's children; when the lookup
        // returns null, the header text is left unchanged.
        View headerView = findViewById(R.id.navigation_header_layout);
        if (headerView != null) {
            initHeaderView(headerView);
        }
    }

    @Override
    public void onClick(View v) {
    }

}
