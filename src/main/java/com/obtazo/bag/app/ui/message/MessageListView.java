/*
 * Lists the user's messages as title, content and time rows with no dividers. Items come from the
 * single message list in the card raw cache, not from a list keyed by task mark, and further pages
 * are requested through the service wrapper with the mark's page info. getView asks for more items
 * near the end of the list in the same way the merchant list does. After a message task result
 * with status 0 the cached message count is reset to 0 and message 4504 is sent through the
 * application context.
 */
package com.obtazo.bag.app.ui.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.base.mob.bean.PageInfo;
import com.base.mob.service.ActionException;
import com.base.mob.task.mark.ATaskMark;
import com.base.ui.browser.ListItemBrowser;
import com.obtazo.bag.app.CardApplication;
import com.obtazo.bag.app.R;
import com.obtazo.bag.card.CardModule;
import com.obtazo.bag.card.bean.MessageItem;
import com.obtazo.bag.card.task.mark.MessageTaskMark;

public class MessageListView extends
        ListItemBrowser<CardApplication> {

    /**
     * Supplies the raw cache the adapter reads and the service wrapper used for paging.
     */
    private CardModule cardModule = imContext.getCardModule();

    public MessageListView(Context context) {
        super(context);
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new MessageAdapter();
    }

    @Override
    protected void handleLoadNewItems(ATaskMark pTaskMark) {
        // Works only with a MessageTaskMark; another mark type throws ClassCastException.
        MessageTaskMark taskMark = (MessageTaskMark) pTaskMark;
        PageInfo pageInfo = taskMark.getPageInfo();
        // Requests the next page at the mark's page size, passing this view and the mark.
        cardModule.getServiceWrapper().getMessageList(this,
                taskMark, pageInfo.getNextPageIndex(), pageInfo.getPageSize());
    }

    @Override
    protected void setListViewParameters(ListView pListView) {
        super.setListViewParameters(pListView);
        // A null divider draws no line between rows.
        pListView.setDivider(null);
    }

    @Override
    public void onItemClick(AdapterView<?> pParent, View pView, int pPosition,
                            long pId) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> pParent, View pView,
                                   int pPosition, long pId) {
        return false;
    }

    @Override
    public void receiveResult(ATaskMark pTaskMark, ActionException pException,
                              Object pResult) {
        // The base handling runs first; the extra work applies only to message marks.
        super.receiveResult(pTaskMark, pException, pResult);
        if (pTaskMark instanceof MessageTaskMark) {
            // Only status 0 resets the count; other statuses leave it unchanged.
            if (pTaskMark.getTaskStatus() == 0) {
                imContext.getCardModule().getCardRawCache()
                        .setMessageCount(0);
                imContext.handleMobEmptyMessage(4504);
            }
        }
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count is the whole cached list's size, so every message in the cache is shown
            // whichever mark loaded it.
            return cardModule.getCardRawCache().getMessageItemList()
                    .size();
        }

        @Override
        public MessageItem getItem(int position) {
            // Throws when position is beyond the list; a null entry is skipped in getView.
            return cardModule.getCardRawCache()
                    .getMessageItemList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private View createItemView(ViewGroup parent) {
            ViewHolder vh = new ViewHolder();
            View row = LayoutInflater.from(getContext()).inflate(
                    R.layout.message_item, parent, false);
            vh.title = (TextView) row.findViewById(R.id.msg_title);
            vh.content = (TextView) row.findViewById(R.id.msg_content);
            vh.time = (TextView) row.findViewById(R.id.msg_time);
            row.setTag(vh);

            return row;
        }

        private void initItemView(View convertView, MessageItem msgItem) {
            ViewHolder vh = (ViewHolder) convertView.getTag();
            vh.title.setText(msgItem.getMsgTitle());
            vh.content.setText(msgItem.getMsgContent());
            vh.time.setText(msgItem.getMsgTime());
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Same thresholds as the merchant list: the last row forces a query with true, the
            // tenth from last asks with false.
            if (position == getCount() - 1) {
                tryQueryNewItems(true, 0);
            } else if (position == getCount() - 10) {
                tryQueryNewItems(false, 0);
            }

            // Recycled rows keep the ViewHolder tag set at inflation and are rebound in place.
            View row = convertView;
            if (null == row) {
                row = createItemView(parent);
            }

            MessageItem msgItem = getItem(position);
            if (msgItem != null) {
                initItemView(row, msgItem);
            }

            return row;
        }

    }

    /**
     * Caches the three text views per row so rebinding skips lookups.
     */
    private class ViewHolder {
        public TextView title;
        public TextView content;
        public TextView time;
    }

}
