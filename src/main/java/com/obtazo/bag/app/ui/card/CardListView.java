/*
 * Shows the gift card list as a pull-to-refresh list, where each row holds a card's icon and
 * merchant name read from the card item cache under the browser's current task mark.
 * handleLoadNewItems hands the task mark to the card service wrapper with this view as the
 * receiver, and the adapter then reads whatever the cache holds for that same mark. Tapping a row
 * opens the card detail frame for that card and its merchant.
 */
package com.obtazo.bag.app.ui.card;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.base.mob.task.mark.ATaskMark;
import com.base.ui.view.refresh.ARefreshViewController;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.fresco.CommonDraweeView;
import com.obtazo.bag.app.manager.PhoManager;
import com.obtazo.bag.app.ui.refresh.PullListItemBrowser;
import com.obtazo.bag.card.CardModule;
import com.obtazo.bag.card.bean.CardItem;
import com.obtazo.bag.card.task.mark.CardListTaskMark;

/**
 * 礼品卡列表
 */
public class CardListView extends PullListItemBrowser {

    /**
     * Both modules are taken from imContext in the constructor and are then used by the loader,
     * the adapter and the click handler.
     */
    private CardModule cardModule;
    private PhoManager phoManager;

    public CardListView(Context context, ARefreshViewController controller) {
        super(context, controller);
        setGravity(Gravity.CENTER_VERTICAL);

        cardModule = imContext.getCardModule();
        phoManager = imContext.getPhoManager();
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new CardAdapter();
    }

    @Override
    protected void setListViewParameters(ListView listView) {
        super.setListViewParameters(listView);
        listView.setDivider(null);
    }

    @Override
    protected void handleLoadNewItems(ATaskMark taskMark) {
        // The cast needs the browser to pass a CardListTaskMark; any other mark type throws
        // ClassCastException here.
        CardListTaskMark cardListTaskMark = (CardListTaskMark) taskMark;
        cardModule.getServiceWrapper().getCardList(this, cardListTaskMark);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CardItem cardItem = (CardItem) parent.getAdapter().getItem(position);
        if (cardItem != null) {
            // The merchant id is passed as text, so a merchant id of 42 reaches the detail frame
            // as "42" next to the card's id.
            phoManager.showCardDetailFrameByCard(cardItem.getId(),
                    String.valueOf(cardItem.getMerchantId()));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    private class CardAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Count and items are both read from the cache for mTaskMark, so they stay in step
            // with what handleLoadNewItems loaded for that same mark.
            return cardModule.getCardItemCache().getItemInfoCount(mTaskMark);
        }

        @Override
        public CardItem getItem(int i) {
            // get(i) throws for an index outside the list; the null check in getView only covers a
            // null entry.
            return cardModule.getCardItemCache().getItemInfoList(mTaskMark).get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled row already carries its ViewHolder tag, so inflation and view lookups
                // happen only for new rows.
                convertView = createItemView(parent);
            }
            CardItem cardItem = getItem(position);
            if (cardItem != null)
                initItemView(convertView, cardItem);
            return convertView;
        }

        private View createItemView(ViewGroup parent) {
            ViewHolder viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view = inflater.inflate(R.layout.card_item, parent, false);
            viewHolder.iconView = (CommonDraweeView) view.findViewById(R.id.card_icon);
            viewHolder.cardName = (TextView) view.findViewById(R.id.card_name);
            view.setTag(viewHolder);
            return view;
        }

        private void initItemView(View view, final CardItem cardItem) {
            // Relies on the tag set in createItemView; a view without that tag would fail the
            // cast.
            ViewHolder viewHolder = (ViewHolder) view.getTag();

            viewHolder.iconView.loadMediaInfo(cardItem.getMediaWrapperInfo(), "media_card_icon", R.array.card_icon);
            viewHolder.cardName.setText(cardItem.getMerchantName());
        }
    }

    private class ViewHolder {
        public CommonDraweeView iconView;
        public TextView cardName;
    }

}
