/*
 * Shows one recharge card passed in the launching intent and lets the user pay for it. initView
 * fills in the icon, name, discount and pay amount from the card. The pay button disables itself
 * and asks the card module to create an order. receiveResult re-enables the button and, on
 * success, turns the returned OrderItem into a WeChat PayReq sent through the WeChat SDK.
 */
package com.obtazo.bag.app.ui.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.base.mob.service.ActionException;
import com.base.mob.task.IResultReceiver;
import com.base.mob.task.mark.ATaskMark;
import com.obtazo.bag.app.BaseActivity;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.fresco.CommonDraweeView;
import com.obtazo.bag.card.CardModule;
import com.obtazo.bag.card.bean.OrderItem;
import com.obtazo.bag.card.bean.RechargeCardItem;
import com.obtazo.bag.card.task.mark.CreateOrderTaskMark;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * <pre>
 *     desc   : 充值卡展示界面
 * </pre>
 */

public class RechargeFrame extends BaseActivity implements View.OnClickListener, IResultReceiver {

    /**
     * Card read from the "recharge_item" extra in onCreate; initView uses it at once, so the
     * launching intent must carry that extra.
     */
    private RechargeCardItem rechargeCardItem;
    /**
     * Kept as a field so that receiveResult can re-enable it after an order request.
     */
    private Button confirmPay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.recharge_frame);

        rechargeCardItem = (RechargeCardItem) getIntent().getSerializableExtra("recharge_item");
        initView();

    }

    @Override
    protected String getToolBarTitle() {
        return getString(R.string.recharge_toolbar_title);
    }


    private void initView() {

        CommonDraweeView iconView = (CommonDraweeView) findViewById(R.id.icon_view);
        TextView rechargeName = (TextView) findViewById(R.id.recharge_name);
        TextView rechargeDiscount = (TextView) findViewById(R.id.recharge_discount);
        TextView payMoney = (TextView) findViewById(R.id.pay_money);

        confirmPay = (Button) findViewById(R.id.confirm_pay);
        confirmPay.setOnClickListener(this);

        iconView.loadMediaInfo(rechargeCardItem.getMediaWrapperInfo(), "media_recharge_card_icon", R.array.recharge_card_icon);
        rechargeName.setText(getResources().getString(R.string.recharge_card_name, rechargeCardItem.getTypeName()));
        // The discount value is divided by 10.0 before formatting, so 85, for example, is shown as
        // 8.5.
        rechargeDiscount.setText(getResources().getString(R.string.recharge_discount, rechargeCardItem.getDiscount() / 10.0));

        String payMoneyText = getResources().getString(R.string.recharge_pay_money, rechargeCardItem.getMoney());
        // The amount is passed twice: formatted inside the text, and as the string whose length
        // setSufficientColor uses to size its span.
        payMoney.setText(setSufficientColor(payMoneyText, String.valueOf(rechargeCardItem.getMoney())));


    }


    /**
     * Enlarges and colours the amount inside text. The span starts at a fixed index of 3 and covers
     * one character plus money, so for money "100" it covers indices 3 to 7. This depends on the
     * layout of the recharge_pay_money string; text must be at least end characters long or setSpan
     * throws.
     */
    private SpannableString setSufficientColor(String text, String money) {
        SpannableString ss = new SpannableString(text);
        int begin = 3;
        int end = begin + 1 + money.length();
        ss.setSpan(new AbsoluteSizeSpan(20, true), begin, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.card_detail_info_color)), begin, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_pay: {

                handleRecharge();
                break;
            }
            default:
                break;
        }


    }


    private void handleRecharge() {

        // Stays disabled until receiveResult runs, so repeated taps do not send several order
        // requests.
        confirmPay.setEnabled(false);
        Toast.makeText(imContext, getString(R.string.pay_create_order_ing), Toast.LENGTH_SHORT).show();
        CardModule cardModule = imContext.getCardModule();
        // The id sent to createOrder and used for the task mark is the recharge card item's own
        // id.
        String orderId = rechargeCardItem.getId();
        CreateOrderTaskMark taskMark = cardModule.getTaskMarkPool().createOrderTaskMark(rechargeCardItem.getId());
        cardModule.getServiceWrapper().createOrder(this, taskMark, orderId);


    }


    @Override
    public void receiveResult(ATaskMark taskMark, ActionException actionException, Object result) {

        // Re-enables the button for any task answer. Success with a non-null OrderItem starts
        // payment; a failed task or a null result shows the same failure toast.
        confirmPay.setEnabled(true);
        if (taskMark instanceof CreateOrderTaskMark) {
            if (taskMark.getTaskStatus() == 0) {
                OrderItem orderItem = (OrderItem) result;
                if (orderItem != null) {

                    wechatPay(orderItem);


                } else {
                    Toast.makeText(imContext, getString(R.string.pay_create_order_fail), Toast.LENGTH_SHORT).show();
                }
            } else {

                Toast.makeText(imContext, getString(R.string.pay_create_order_fail), Toast.LENGTH_SHORT).show();
            }


        }

    }


    private void wechatPay(OrderItem orderItem) {

        // The API object is created with a null app id and registered before the request is sent.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(imContext, null);

        // 将该app注册到微信
        msgApi.registerApp("YOUR_WECHAT_APP_ID");

        PayReq request = new PayReq();

        // Every payment field, including the signature, is copied from the server's OrderItem;
        // only extData is fixed here. sendReq hands the request to WeChat, and this method does
        // not read the payment result.
        request.appId = orderItem.getAppId();
        request.partnerId = orderItem.getPartnerId();
        request.prepayId = orderItem.getPrepayId();
        request.nonceStr = orderItem.getNonceStr();
        request.timeStamp = orderItem.getTimeStamp();
        request.packageValue = orderItem.getPackageName();
        request.sign = orderItem.getPaySign();
        request.extData = "app data"; // optional
        msgApi.sendReq(request);
    }


}
