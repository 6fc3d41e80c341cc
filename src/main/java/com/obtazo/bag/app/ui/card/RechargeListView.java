/*
 * Shows the recharge options for one gift card as a list below a header that describes the card.
 * The header is built once as a list header and filled from the card detail cache, looked up by
 * card id or, failing that, by store id. When a CardDetailTaskMark result arrives, the header is
 * filled again and a message carrying the merchant or store name is passed to imContext. Rows come
 * from the recharge item cache under the current task mark, which handleLoadNewItems fills by
 * requesting the list with the card, store and merchant ids, and each row's buy button opens the
 * recharge frame for that row's item.
 */
package com.obtazo.bag.app.ui.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.mob.service.ActionException;
import com.base.mob.task.mark.ATaskMark;
import com.base.mob.util.StringUtil;
import com.base.ui.browser.ListItemBrowser;
import com.google.zxing.WriterException;
import com.obtazo.bag.app.CardApplication;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.fresco.CommonDraweeView;
import com.obtazo.bag.app.manager.PhoManager;
import com.obtazo.bag.card.CardModule;
import com.obtazo.bag.card.bean.AboutInfo;
import com.obtazo.bag.card.bean.CardDetail;
import com.obtazo.bag.card.bean.RechargeCardItem;
import com.obtazo.bag.card.task.mark.CardDetailTaskMark;
import com.obtazo.bag.card.task.mark.RechargeListTaskMark;
import com.zxing.encoding.EncodingHandler;

import java.util.List;

/**
 * 礼品卡充值面板
 */
public class RechargeListView extends ListItemBrowser<CardApplication> implements View.OnClickListener {

    private CardModule cardModule;
    private PhoManager phoManager;

    private TextView cardName;
    private CommonDraweeView icon;
    private ImageView oneDCode;
    private TextView cardValue;
    private TextView cardDis;
    private TextView cardNum;
    /**
     * initHeader always makes one of these two visible and sets the other to GONE: the info layout
     * when a card detail exists, the empty image otherwise.
     */
    private ImageView detailTopEmptyLayout;
    private LinearLayout detailTopInfoLayout;

    /**
     * 礼品卡详情
     */
    private CardDetail cardDetail;

    /**
     * 礼品卡id
     */
    private String cardId;
    /**
     * 分店Id
     */
    private String storeId;
    /**
     * 总店id
     */
    private String merchantId;

    /**
     * Any of the three ids may be empty; getCardDetail falls back from cardId to storeId, while
     * all three go unchanged to the recharge list request.
     */
    public RechargeListView(Context context, String cardId, String storeId, String merchantId) {
        super(context);
        this.cardModule = imContext.getCardModule();
        this.phoManager = imContext.getPhoManager();

        this.cardId = cardId;
        this.storeId = storeId;
        this.merchantId = merchantId;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new RechargeAdapter();
    }

    @Override
    protected void handleLoadNewItems(ATaskMark taskMark) {
        RechargeListTaskMark rechargeListTaskMark = (RechargeListTaskMark) taskMark;
        // The three ids go to the service exactly as the constructor received them, and results
        // come back to this view as the receiver.
        cardModule.getServiceWrapper().getRechargeCardList(this, rechargeListTaskMark,
                cardId, storeId, merchantId);
    }

    /**
     * Rows do nothing on tap; a purchase starts from each row's buy button instead.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    @Override
    protected void addListHeader(ListView listView) {
        listView.addHeaderView(createHeaderView());
    }

    @Override
    protected void setListViewParameters(ListView listView) {
        super.setListViewParameters(listView);
        listView.setDivider(null);
    }

    private View createHeaderView() {
        // Inflated with a null parent because it is added as a list header; the fields bound below
        // are used later by initHeader and onClick, so the header must be created before either of
        // them runs.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.card_detail_top, null);
        detailTopInfoLayout = (LinearLayout) headerView.findViewById(R.id.detail_top_info_layout);
        detailTopEmptyLayout = (ImageView) headerView.findViewById(R.id.detail_top_empty_layout);

        icon = (CommonDraweeView) headerView.findViewById(R.id.code_icon);
        cardName = (TextView) headerView.findViewById(R.id.card_name);
        oneDCode = (ImageView) headerView.findViewById(R.id.one_d_code);
        // Header taps go to this view's onClick, which branches on the view id.
        icon.setOnClickListener(this);
        cardValue = (TextView) headerView.findViewById(R.id.card_value);
        cardDis = (TextView) headerView.findViewById(R.id.card_discount);
        cardNum = (TextView) headerView.findViewById(R.id.card_num);
        TextView useRule = (TextView) headerView.findViewById(R.id.use_rule);
        TextView transRecord = (TextView) headerView.findViewById(R.id.trans_record);
        TextView securityInsurance = (TextView) headerView.findViewById(R.id.security_insurance);

        useRule.setOnClickListener(this);
        transRecord.setOnClickListener(this);
        securityInsurance.setOnClickListener(this);

        /** 请求成功前先用已缓存的礼品卡详情初始化头部 */
        initHeader();
        return headerView;
    }

    private void initHeader() {
        // Stores the result in the cardDetail field, which onClick reads for the rule page and the
        // icon reload; a null result switches the header to the empty image.
        cardDetail = getCardDetail();
        if (cardDetail != null) {
            detailTopInfoLayout.setVisibility(View.VISIBLE);
            detailTopEmptyLayout.setVisibility(View.GONE);
            icon.loadMediaInfo(cardDetail.getMediaWrapperInfo()
                    , "media_recharge_card_icon", R.array.card_icon);
            cardName.setText(getResources().getString(R.string.card_detail_type
                    , cardDetail.getTypeName()));
            // The raw discount is divided by ten before formatting, so a stored discount of 85
            // goes into the format string as 8.5.
            cardDis.setText(getResources().getString(R.string.card_detail_dis, cardDetail.getDiscount() / 10.0));
            cardNum.setText(cardDetail.getCardNo());
            // The balance is formatted into the string and is also passed as text to
            // setSufficientColor, which uses its length to size the highlighted range.
            double rest = cardDetail.getMoney();
            String restMoneyStr = getResources().getString(R.string.card_detail_rest_money, rest);
            try {
                // The card number is drawn as a one-dimensional barcode; a null bitmap and a
                // WriterException both hide the barcode view, so the header still shows without
                // it.
                Bitmap oneDBitmap = EncodingHandler.createOneDCode(cardDetail.getCardNo());
                if (oneDBitmap != null) {
                    oneDCode.setImageBitmap(oneDBitmap);
                    oneDCode.setVisibility(View.VISIBLE);
                } else {
                    oneDCode.setVisibility(View.GONE);
                }
            } catch (WriterException e) {
                e.printStackTrace();
                oneDCode.setVisibility(View.GONE);
            }
            cardValue.setText(setSufficientColor(restMoneyStr, String.valueOf(rest)));
        } else {
            detailTopInfoLayout.setVisibility(View.GONE);
            detailTopEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置余额金额部分的字体大小和颜色
     */
    private SpannableString setSufficientColor(String text, String money) {
        SpannableString span = new SpannableString(text);
        // The span starts at character 3 and covers money.length() + 1 characters, so it only
        // lines up if the formatted R.string.card_detail_rest_money text has a three-character
        // prefix and the amount printed there is one character longer than String.valueOf(rest).
        // For example, rest 12.5 gives "12.5" (4 chars), so the span covers indices 3 to 8. If the
        // format string renders the number differently, the highlight shifts, and a string shorter
        // than end makes setSpan throw.
        int start = 3;
        int end = money.length() + start + 1;

        span.setSpan(new AbsoluteSizeSpan(20, true),   //字体大小
                start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.card_detail_info_color)),  //字体颜色
                start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * 同 礼品卡详情页对接，获取对应的礼品卡详情
     */
    private CardDetail getCardDetail() {
        // Returns null when cardId and storeId are both empty or when the cache has no entry at
        // index 0 for the task mark. For example, cardId "" and storeId "s1" give the detail task
        // mark keyed by "s1"; merchantId plays no part here.
        CardDetail cardDetail = null;
        CardDetailTaskMark detailTaskMark = null;
        if (!StringUtil.isEmptyString(cardId)) {
            detailTaskMark = cardModule.getTaskMarkPool().getCardDetailTaskMark(cardId);
        } else if (!StringUtil.isEmptyString(storeId)) {
            detailTaskMark = cardModule.getTaskMarkPool().getCardDetailTaskMark(storeId);
        }
        if (detailTaskMark != null) {
            cardDetail = cardModule.getCardDetailCache().getItemInfoByTypeIndex(detailTaskMark, 0);
        }
        return cardDetail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.use_rule:
                // cardDetail is the value last stored by initHeader, so the rule page opens only
                // once a cached detail with a non-empty rule exists.
                if (cardDetail != null &&
                        !StringUtil.isEmptyString(cardDetail.getUseRule())) {
                    phoManager.showWebFrame(cardDetail.getUseRule(), "使用规则");
                }
                break;
            case R.id.trans_record:
                // Prefers the constructor's card id, otherwise falls back to the id of the cached
                // detail, and does nothing if neither is there.
                if (!StringUtil.isEmptyString(cardId)) {
                    phoManager.showTradeRecordFrame(cardId);
                } else {
                    if (getCardDetail() != null)
                        phoManager.showTradeRecordFrame(getCardDetail().getId());
                }
                break;
            case R.id.security_insurance:
                // The page handed to the web frame comes from the about info in the raw cache;
                // nothing opens while that info is absent.
                AboutInfo aboutInfo = imContext.getCardModule().getCardRawCache().getAboutInfo();
                if (aboutInfo != null) {
                    phoManager.showWebFrame(aboutInfo.getProtect()
                            , "安全保障");
                }
                break;
            // A tap on the card icon loads its image again.
            case R.id.code_icon:
                if (cardDetail != null) {
                    icon.loadMediaInfo(cardDetail.getMediaWrapperInfo()
                            , "media_recharge_card_icon", R.array.card_icon);
                }
                break;
        }
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException exp, Object trackerResult) {
        // super runs first so that the base browser handles the result before the header is
        // refreshed; here only CardDetailTaskMark results with status 0 refresh the header, and
        // every other result is left to the base class.
        super.receiveResult(taskMark, exp, trackerResult);
        if (taskMark instanceof CardDetailTaskMark) {
            if (taskMark.getTaskStatus() == 0) {
                // Re-reads the detail cache, so a detail that arrived after the header was first
                // built now fills it.
                initHeader();

                // The message carries the card's merchant name; without a detail it falls back to
                // the first recharge item's store name, and with an empty list obj stays null.
                Message message = Message.obtain();
                message.what = 5505;

                if (cardDetail != null)
                    message.obj = cardDetail.getMerchantName();
                else {
                    List<RechargeCardItem> rechargeCardItemList = cardModule.getRechargeItemCache().getItemInfoList(mTaskMark);
                    if (rechargeCardItemList.size() > 0) {
                        RechargeCardItem rechargeCardItem = rechargeCardItemList.get(0);
                        message.obj = rechargeCardItem.getStoreName();
                    }
                }

                imContext.handleMobMessage(message);
            }
        }
    }

    /**
     * One adapter instance is the click listener for every buy button, so the item a button acts
     * on is found from the button's tag, not from its position.
     */
    private class RechargeAdapter extends BaseAdapter implements View.OnClickListener{

        @Override
        public int getCount() {
            // Count and items both come from the recharge item cache for mTaskMark, so the rows
            // match what handleLoadNewItems fetched.
            return cardModule.getRechargeItemCache().getItemInfoCount(mTaskMark);
        }

        @Override
        public RechargeCardItem getItem(int i) {
            return cardModule.getRechargeItemCache().getItemInfoList(mTaskMark).get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = createItemView(parent);
            }
            RechargeCardItem cardItem = getItem(position);
            if (cardItem != null)
                initItemView(convertView, cardItem);
            return convertView;
        }

        private View createItemView(ViewGroup parent) {
            ViewHolder viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view = inflater.inflate(R.layout.card_detail_item, parent, false);
            viewHolder.content = (TextView) view.findViewById(R.id.purchase_content);
            viewHolder.buyBtn = (TextView) view.findViewById(R.id.purchase_btn);
            // Set once per inflated row; because this listener is shared by all rows, each row's
            // item has to travel in the button's tag.
            viewHolder.buyBtn.setOnClickListener(this);
            view.setTag(viewHolder);
            return view;
        }

        private void initItemView(View view, final RechargeCardItem cardItem) {
            ViewHolder viewHolder = (ViewHolder) view.getTag();

            String payType = cardItem.getTypeName();
            double payValue = cardItem.getMoney();
            double payDis = cardItem.getDiscount() / 10.0;
            // For example, a type name, money 100.0 and a stored discount of 90 are formatted with
            // the discount shown as 9.0.
            viewHolder.content.setText(getResources().getString(R.string.recharge_item_text, payType, payValue, payDis));

            // Rewritten on each bind, so a recycled row's button always points at the item it
            // currently shows.
            viewHolder.buyBtn.setTag(cardItem);
        }

        @Override
        public void onClick(View v) {
            // A button that was never bound has no tag, so the null check skips opening the
            // recharge frame.
            RechargeCardItem cardItem = (RechargeCardItem) v.getTag();
            if(cardItem != null) {
                imContext.getPhoManager().showRechargeFrame(cardItem);
            }
        }
    }

    private class ViewHolder {
        /**
         * Holds the row's views so findViewById runs only when a row is first inflated.
         */
        public TextView content;
        public TextView buyBtn;
    }

}
