/*
 * Shows the trade records of one gift card as a paged list. handleLoadNewItems asks the service
 * for the next page of the card's records, using the page index and page size held in the task
 * mark's PageInfo. The adapter reads the records from a single list in the raw cache, and getView
 * starts further loads as the user scrolls toward the end.
 */
package com.obtazo.bag.app.ui.card;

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
import com.base.ui.browser.ListItemBrowser;
import com.obtazo.bag.app.CardApplication;
import com.obtazo.bag.app.R;
import com.obtazo.bag.card.CardModule;
import com.obtazo.bag.card.bean.TradeRecordItem;
import com.obtazo.bag.card.task.mark.TradeRecordTaskMark;

/**
 * 交易记录
 */
public class TradeRecordListView extends ListItemBrowser<CardApplication> {

    private CardModule cardModule;
    /**
     * 礼品卡id
     */
    private String cardId;

    public TradeRecordListView(Context context, String cardId) {
        super(context);
        this.cardId = cardId;
        this.cardModule = imContext.getCardModule();

    }

    @Override
    protected BaseAdapter createAdapter() {
        return new RecordAdapter();
    }

    @Override
    protected void setListViewParameters(ListView listView) {
        super.setListViewParameters(listView);
        listView.setDivider(null);
    }

    @Override
    protected void handleLoadNewItems(ATaskMark taskMark) {
        TradeRecordTaskMark recordTaskMark = (TradeRecordTaskMark) taskMark;
        PageInfo pageInfo = recordTaskMark.getPageInfo();
        // The page index and page size come from the task mark, so the paging state lives there
        // rather than in this view.
        cardModule.getServiceWrapper().getTradeRecordList(this, recordTaskMark,
                cardId, pageInfo.getNextPageIndex(), pageInfo.getPageSize());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    private class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads a single list in the raw cache instead of a list looked up by task mark,
            // unlike the other card lists; count and items come from that same list.
            return cardModule.getCardRawCache().getTradeRecordItemList().size();
        }

        @Override
        public TradeRecordItem getItem(int i) {
            return cardModule.getCardRawCache().getTradeRecordItemList().get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // There are two triggers: the last row calls tryQueryNewItems with true, and the row
            // ten from the end calls it with false. With 25 records, position 24 fires the first
            // and position 15 the second; with fewer than 10 records the second index is negative,
            // so only the last row fires.
            if (position == getCount() - 1) {
                tryQueryNewItems(true, 0);
            } else if (position == getCount() - 10) {
                tryQueryNewItems(false, 0);
            }
            if (convertView == null) {
                convertView = createItemView(parent);
            }
            TradeRecordItem recordItem = getItem(position);
            if (recordItem != null)
                initItemView(convertView, recordItem);
            return convertView;
        }

        private View createItemView(ViewGroup parent) {
            ViewHolder viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view = inflater.inflate(R.layout.trans_record_item, parent, false);
            viewHolder.payStatus = (TextView) view.findViewById(R.id.pay_status);
            viewHolder.payValue = (TextView) view.findViewById(R.id.pay_value);
            viewHolder.payType = (TextView) view.findViewById(R.id.pay_type);
            viewHolder.payTime = (TextView) view.findViewById(R.id.pay_time);
            view.setTag(viewHolder);
            return view;
        }

        private void initItemView(View view, final TradeRecordItem recordItem) {
            // The tag comes from createItemView, and recycled rows reuse it so the views are
            // looked up only once.
            ViewHolder viewHolder = (ViewHolder) view.getTag();

            viewHolder.payTime.setText(recordItem.getCreateTime());
            // The amount is shown with String.valueOf and gets no further formatting.
            viewHolder.payValue.setText(String.valueOf(recordItem.getMoney()));
            /** 0 表示购买,1 消费  */
            String type = recordItem.getTradeType();
            // A null type, or any code other than the two handled, leaves the type text as it was.
            if (type != null) {
                if ("0".equals(type)) {
                    viewHolder.payType.setText(getResources().getString(R.string.trade_type_buy_title));
                } else if ("1".equals(type)) {
                    viewHolder.payType.setText(getResources().getString(R.string.trade_type_consume_title));
                }
            }
        }
    }

    private class ViewHolder {
        public TextView payStatus;
        public TextView payValue;
        public TextView payType;
        public TextView payTime;
    }

}
