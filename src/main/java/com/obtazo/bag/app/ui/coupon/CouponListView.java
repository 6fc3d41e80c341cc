/*
 * Builds the coupon list on top of PullListItemBrowser: this class supplies the adapter, the list
 * header and the list styling, and takes the task mark the base class holds as mTaskMark. The
 * adapter reads rows from the card module's coupon cache, keyed by that mark, on every call and
 * keeps no copy of its own. The header instead reads the pool's shared coupon task mark, and
 * notifyDataSetChanged redraws both together. getView calls tryQueryNewItems as the user nears the
 * end, and handleLoadNewItems asks the service wrapper for the next page using the mark's page
 * info.
 */
package com.obtazo.bag.app.ui.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.base.mob.bean.PageInfo;
import com.base.mob.task.mark.ATaskMark;
import com.base.ui.view.refresh.ARefreshViewController;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.ui.refresh.PullListItemBrowser;
import com.obtazo.bag.app.util.PhoUtil;
import com.obtazo.bag.card.CardModule;
import com.obtazo.bag.card.bean.CouponItem;
import com.obtazo.bag.card.task.mark.CouponListTaskMark;

import java.util.List;

/**
 * Pull-to-refresh list of coupons. A header shows the count of coupons that expire soon and a link to the
 * usage description. Rows are paged in from the coupon cache for the current task mark.
 */
public class CouponListView extends PullListItemBrowser implements View.OnClickListener {
    /**
     * Java runs field initializers only after the superclass constructor returns, so this reads
     * imContext at that point; the adapter, the header and the click handler all reach the caches
     * and the task mark pool through it.
     */
    private CardModule cardModule = imContext.getCardModule();
    /**
     * Both header views are null until addListHeader inflates the header, and initHeader
     * dereferences them.
     */
    private TextView disableCountText;
    private TextView useDesc;

    public CouponListView(Context context, ARefreshViewController controller) {
        super(context, controller);
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new CouponAdapter();
    }

    @Override
    protected void addListHeader(ListView listView) {
        super.addListHeader(listView);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.coupon_top_layout, null);
        disableCountText = (TextView) view.findViewById(R.id.disable_count);
        useDesc = (TextView) view.findViewById(R.id.use_desc);
        // The header is added before initHeader fills it, and it sits above the adapter rows in
        // the ListView.
        listView.addHeaderView(view);
        initHeader();
    }

    /**
     * Reads the soon-expiring count and use description from the shared coupon task mark. The count
     * digits are coloured with the coupon money colour, so the header always matches the latest
     * loaded data.
     */
    private void initHeader() {
        CouponListTaskMark couponListTaskMark = cardModule.getTaskMarkPool().getCouponListTaskMark();
        String countText = getResources().getString(R.string.merchant_top_disable_count, couponListTaskMark.getDisableCount());
        disableCountText.setText(PhoUtil.renderSpecifyString(countText, String.valueOf(couponListTaskMark.getDisableCount()),
                getResources().getColor(R.color.coupon_item_money)));
        useDesc.setText(getResources().getString(R.string.merchant_use_desc, couponListTaskMark.getUseDesc()));
        // This runs on every header refresh, and each call simply replaces the previous listener.
        useDesc.setOnClickListener(this);
    }

    @Override
    protected void setListViewParameters(ListView listView) {
        super.setListViewParameters(listView);
        int listPadding = getResources().getDimensionPixelOffset(R.dimen.common_list_padding);
        // The bottom padding is 0 while the other three sides use the shared list padding.
        listView.setPadding(listPadding, listPadding, listPadding, 0);
        listView.setDivider(getResources().getDrawable(R.drawable.transparent_bg));
        // The divider is transparent and as tall as the padding, so rows are separated by the same
        // gap as the side margins. For example, a padding of 12px gives 12px edges and 12px gaps.
        listView.setDividerHeight(listPadding);
    }

    @Override
    protected void handleLoadNewItems(ATaskMark aTaskMark) {
        // The cast holds only for a CouponListTaskMark, which is the kind CouponListFragment
        // binds.
        CouponListTaskMark couponListTaskMark = (CouponListTaskMark) aTaskMark;
        PageInfo pageInfo = couponListTaskMark.getPageInfo();
        // Requests the page that follows the last one recorded in the mark, using the mark's own
        // page size.
        cardModule.getServiceWrapper().getCouponList(this, couponListTaskMark, pageInfo.getNextPageIndex(), pageInfo.getPageSize());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.use_desc:
                // The description is read again from the pool at click time, so the page opened
                // matches what the header last showed.
                CouponListTaskMark couponListTaskMark = cardModule.getTaskMarkPool().getCouponListTaskMark();
                imContext.getPhoManager().showWebFrame(couponListTaskMark.getUseDesc(),
                        getResources().getString(R.string.coupon_toolbar_title));
                break;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // The header is refreshed after the base notification, so the count and description follow
        // each reload of the list.
        super.notifyDataSetChanged();
        initHeader();
    }

    class CouponAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count comes straight from the cache, so it changes as soon as the cache for
            // mTaskMark changes.
            return cardModule.getCouponItemCache().getItemInfoCount(mTaskMark);
        }

        @Override
        public CouponItem getItem(int position) {
            // The list is fetched again on each call, and position must be below its size for get
            // to succeed.
            List<CouponItem> couponItemList = cardModule.getCouponItemCache().getItemInfoList(mTaskMark);
            return couponItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so ids do not stay with a coupon when the list reloads.
            return position;
        }

        private View createItemView(ViewGroup parent) {
            ViewHolder viewHolder = new ViewHolder();
            // The view is inflated with the parent for layout params but is not attached, because
            // the ListView adds it itself. The holder is stored as the tag, so initItemView can
            // skip repeated findViewById calls.
            View convertView = LayoutInflater.from(getContext()).inflate(R.layout.coupon_item, parent, false);
            viewHolder.name = (TextView) convertView.findViewById(R.id.coupon_name);
            viewHolder.money = (TextView) convertView.findViewById(R.id.coupon_money);
            viewHolder.condition = (TextView) convertView.findViewById(R.id.coupon_condition);
            viewHolder.date = (TextView) convertView.findViewById(R.id.coupon_date);
            viewHolder.userLimit = (TextView) convertView.findViewById(R.id.coupon_use_rules);
            viewHolder.get = (TextView) convertView.findViewById(R.id.coupon_get);
            convertView.setTag(viewHolder);
            return convertView;
        }

        private void initItemView(View convertView, CouponItem couponItem) {
            // Every field is set on each bind because recycled views still hold the text of an
            // earlier coupon. The get view is always hidden in this list.
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.name.setText(couponItem.getName());
            viewHolder.condition.setText(getResources().getString(R.string.merchant_item_condition, couponItem.getConditions()));
            String moneyText = getResources().getString(R.string.merchant_item_money, couponItem.getAmount());
            viewHolder.money.setText(PhoUtil.renderSpecifyString(moneyText, true));
            viewHolder.date.setText(getResources().getString(R.string.merchant_item_date, couponItem.getStartDate(), couponItem.getEndDate()));
            viewHolder.userLimit.setText(getResources().getString(R.string.merchant_item_use_limit, couponItem.getMerchantName()));
            viewHolder.get.setVisibility(View.GONE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // This prefetches pages. With 20 items, showing position 19 calls
            // tryQueryNewItems(true, 0) and showing position 10 calls it with false. With fewer
            // than 10 items, getCount() - 10 is negative, so only the last row can trigger a
            // query.
            if (position == getCount() - 1) {
                tryQueryNewItems(true, 0);
            } else if (position == getCount() - 10) {
                tryQueryNewItems(false, 0);
            }
            if (convertView == null) {
                convertView = createItemView(parent);
            }
            CouponItem couponItem = getItem(position);
            // When the cache holds null at this position, binding is skipped and the view is
            // returned as it is.
            if (couponItem != null) {
                initItemView(convertView, couponItem);
            }
            return convertView;
        }
    }

    /**
     * Caches the row's text views on the row view's tag, and createItemView fills every field.
     */
    public class ViewHolder {

        public TextView name;           // 优惠券名称
        public TextView money;          // 优惠金额
        public TextView condition;      // 消费满
        public TextView date;           // 有效时间
        public TextView userLimit;      // 使用规则
        public TextView get;
    }

}
