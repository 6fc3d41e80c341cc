/*
 * Shows merchants in a pull-to-refresh list, one padded card per merchant with its icon, the
 * coupon it offers if any, and a use-limit line. The adapter reads rows straight from the card
 * module's merchant item cache for the browser's current task mark. Further pages are asked for in
 * handleLoadNewItems through the service wrapper, and getView triggers that request as the user
 * scrolls near the end. Pressing a row's coupon button hands that coupon to the parent view in a
 * message.
 */
package com.obtazo.bag.app.ui.merchant;

import android.content.Context;
import android.os.Message;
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
import com.obtazo.bag.app.fresco.CommonDraweeView;
import com.obtazo.bag.app.ui.refresh.PullListItemBrowser;
import com.obtazo.bag.app.util.PhoUtil;
import com.obtazo.bag.card.CardModule;
import com.obtazo.bag.card.bean.CouponItem;
import com.obtazo.bag.card.bean.MerchantItem;
import com.obtazo.bag.card.task.mark.MerchantListTaskMark;

public class MerchantListView extends PullListItemBrowser {

    /**
     * Taken from imContext when the view is built; it supplies both the merchant item cache the
     * adapter reads and the service wrapper that fetches pages.
     */
    private CardModule cardModule = imContext.getCardModule();

    public MerchantListView(Context context, ARefreshViewController pController) {
        super(context, pController);
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new MerchantAdapter();
    }

    @Override
    protected void setListViewParameters(ListView pListView) {
        super.setListViewParameters(pListView);
        int padding = getResources().getDimensionPixelOffset(R.dimen.common_list_padding);
        // Bottom padding stays 0 while left, top and right get the common padding.
        pListView.setPadding(padding, padding, padding, 0);
        // A transparent divider whose height equals the padding leaves an empty gap of that size
        // between cards.
        pListView.setDivider(getResources().getDrawable(R.drawable.transparent_bg));
        pListView.setDividerHeight(padding);
    }

    @Override
    protected void handleLoadNewItems(ATaskMark pTaskMark) {
        // The cast requires the browser to be driven by a MerchantListTaskMark; any other mark
        // type throws ClassCastException here.
        MerchantListTaskMark taskMark = (MerchantListTaskMark) pTaskMark;
        PageInfo pageInfo = taskMark.getPageInfo();
        // The request asks for the page after those already held, sized by the mark's page info,
        // and passes this view with the mark.
        cardModule.getServiceWrapper().getMerchantList(this, taskMark, pageInfo.getNextPageIndex(), pageInfo.getPageSize());
    }

    /**
     * Row clicks do nothing; only the coupon button inside a row reacts.
     */
    @Override
    public void onItemClick(AdapterView<?> pParent, View pView, int pPosition, long pId) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> pParent, View pView, int pPosition, long pId) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    /**
     * Count and items are read from the cache on every call, so the list shows whatever the cache
     * holds for mTaskMark at that moment.
     */
    class MerchantAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            return cardModule.getMerchantItemCache().getItemInfoCount(mTaskMark);
        }

        @Override
        public MerchantItem getItem(int position) {
            // Throws if position is outside the cached list; a null entry is passed back and
            // skipped by getView.
            return cardModule.getMerchantItemCache().getItemInfoList(mTaskMark).get(
                    position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private View createItemView(ViewGroup parent) {
            ViewHolder vh = new ViewHolder();
            // attachToRoot is false so the ListView, not the inflater, adds the row to the parent.
            View row = LayoutInflater.from(getContext()).inflate(R.layout.marchant_item, parent, false);
            vh.iconView = (CommonDraweeView) row.findViewById(R.id.merchant_icon);
            vh.name = (TextView) row.findViewById(R.id.coupon_name);
            vh.money = (TextView) row.findViewById(R.id.coupon_money);
            vh.condition = (TextView) row.findViewById(R.id.coupon_condition);
            vh.date = (TextView) row.findViewById(R.id.coupon_date);
            vh.userLimit = (TextView) row.findViewById(R.id.coupon_use_rules);
            vh.get = (TextView) row.findViewById(R.id.coupon_get);
            // One listener, this adapter, serves every row's button; the coupon to act on travels
            // in the button's tag.
            vh.get.setOnClickListener(this);
            row.setTag(vh);

            return row;
        }

        private void initItemView(View convertView, MerchantItem merchantItem) {
            ViewHolder vh = (ViewHolder) convertView.getTag();

            vh.iconView.loadMediaInfo(merchantItem.getMediaWraper(), "media_merchant_icon", R.array.merchant_icon);

            CouponItem couponItem = merchantItem.getCouponItem();
            // Without a coupon the coupon fields and button tag are cleared, so a recycled row
            // shows no earlier merchant's coupon and a press sends nothing.
            if (couponItem != null) {
                vh.name.setText(couponItem.getName());
                vh.condition.setText(getResources().getString(R.string.merchant_item_condition, couponItem.getConditions()));
                String moneyText = getResources().getString(R.string.merchant_item_money, couponItem.getAmount());
                vh.money.setText(PhoUtil.renderSpecifyString(moneyText, true));
                vh.date.setText(getResources().getString(R.string.merchant_item_date, couponItem.getStartDate(), couponItem.getEndDate()));
                vh.get.setTag(couponItem);
            } else {
                vh.name.setText("");
                vh.condition.setText("");
                vh.money.setText("");
                vh.date.setText("");
                vh.get.setTag(null);
            }

            // Set with or without a coupon, from the merchant's name.
            vh.userLimit.setText(getResources().getString(R.string.merchant_item_use_limit, merchantItem.getMerchantName()));
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // With 25 items, showing position 24 calls tryQueryNewItems(true, 0) and position 15
            // calls it with false. With fewer than 10 items getCount() - 10 is negative and only
            // the last-row branch can match; with exactly one item position 0 takes the first
            // branch.
            if (position == getCount() - 1) {
                MerchantListView.this.tryQueryNewItems(true, 0);
            } else if (position == getCount() - 10) {
                MerchantListView.this.tryQueryNewItems(false, 0);
            }

            // A recycled row already carries the ViewHolder set by createItemView, so only new
            // rows are inflated.
            View row = convertView;
            if (null == row) {
                row = createItemView(parent);
            }

            MerchantItem merchantItem = getItem(position);
            if (merchantItem != null) {
                initItemView(row, merchantItem);
            }
            return row;
        }

        @Override
        public void onClick(View v) {
            // The tag holds the bound row's coupon, or null without one, so such a button does nothing.
            CouponItem couponItem = (CouponItem) v.getTag();
            if (couponItem != null) {
                Message msg = Message.obtain();
                // The parent tells this message apart by its what value and receives the coupon as
                // obj.
                msg.what = 5506;
                msg.obj = couponItem;
                MerchantListView.this.notifyMessageToParent(msg);
            }
        }
    }

    /**
     * Holds each row's child views, found once at inflation, so rebinding a recycled row needs no
     * findViewById calls.
     */
    public class ViewHolder {
        public CommonDraweeView iconView;
        public TextView name;
        public TextView money;
        public TextView condition;
        public TextView date;
        public TextView get;
        public TextView userLimit;
    }

}
