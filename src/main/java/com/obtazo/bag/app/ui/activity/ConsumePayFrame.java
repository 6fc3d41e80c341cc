/*
 * Lets the user enter an amount to pay at a store, previews the price after discount and coupon,
 * and sends the payment once a pay password is entered. The mode is picked once from the intent.
 * With a CardDetail extra, the card's discount and the best cached coupon both apply. Without it,
 * only the best coupon from the cached coupon list applies. A text watcher recomputes the preview
 * on each edit and leaves the amount due in resultMoney, which onConfirmClick reads. The consume,
 * password-update and share-link tasks all report back through receiveResult, which branches on
 * the task mark type.
 */
package com.obtazo.bag.app.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.base.mob.service.ActionException;
import com.base.mob.task.IResultReceiver;
import com.base.mob.task.mark.ATaskMark;
import com.base.mob.util.StringUtil;
import com.base.mob.util.security.AESUtil;
import com.jungly.gridpasswordview.GridPasswordView;
import com.obtazo.bag.app.BaseActivity;
import com.obtazo.bag.app.R;
import com.obtazo.bag.app.ui.MAlertDialogBuilder;
import com.obtazo.bag.app.ui.widget.PasswordDialog;
import com.obtazo.bag.app.ui.widget.PasswordDialogFirst;
import com.obtazo.bag.app.util.PhoUtil;
import com.obtazo.bag.card.CardModule;
import com.obtazo.bag.card.bean.AccountInfo;
import com.obtazo.bag.card.bean.CardDetail;
import com.obtazo.bag.card.bean.CouponItem;
import com.obtazo.bag.card.task.mark.ConsumePayTaskMark;
import com.obtazo.bag.card.task.mark.ShareLinkTaskMark;
import com.obtazo.bag.card.task.mark.UpdatePayPwdTaskMark;

import java.math.BigDecimal;
import java.util.List;

public class ConsumePayFrame extends BaseActivity implements View.OnClickListener, IResultReceiver {
    private EditText mPayValue;
    private TextView mCoupon;
    private TextView mCouponAmount;
    private TextView mRealPayMoney;
    /**
     * Amount due after coupon and discount, written by the text watchers and read at confirm time.
     * It stays 0 until a nonzero amount has been typed in a mode that has a watcher.
     */
    private double resultMoney;
    private TextView mRestMoney;
    /**
     * Set to the string form of resultMoney in onConfirmClick and read again in receiveResult once
     * a new pay password is saved, so it carries the amount across the asynchronous password
     * update.
     */
    private String payValue;
    private String storeId;
    private CardDetail cardDetail;
    private CardModule cardModule;
    private List<CouponItem> couponItemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consume_pay_frame);
        cardModule = imContext.getCardModule();
        storeId = getIntent().getStringExtra("store_id");
        // A null card detail switches the screen to coupon-only mode in initViewByCondition.
        cardDetail = (CardDetail) getIntent().getSerializableExtra("card_detail");
        couponItemList = cardModule.getCardRawCache().getCouponItemList();
        initView();
    }

    private void initView() {
        mPayValue = (EditText) findViewById(R.id.consume_pay_input);
        mPayValue.setFilters(new InputFilter[]{PhoUtil.getInputFilter()});
        mCoupon = (TextView) findViewById(R.id.consume_coupon);
        mCouponAmount = (TextView) findViewById(R.id.consume_coupon_amount);
        TextView mRecharge = (TextView) findViewById(R.id.consume_recharge);
        mRecharge.setOnClickListener(this);
        mRealPayMoney = (TextView) findViewById(R.id.consume_real_money);
        Button mConfirmPay = (Button) findViewById(R.id.confirm_pay);
        mConfirmPay.setOnClickListener(this);
        mRestMoney = (TextView) findViewById(R.id.consume_rest_money);
        // Starts the summary at zero so it matches the empty input before any watcher fires.
        mRealPayMoney.setText(getResources().getString(R.string.consume_real_money, 0));
        mCoupon.setText("");
        mCouponAmount.setText("");
        initViewByCondition();
    }

    private void initViewByCondition() {
        if (cardDetail != null) {
            initViewByCardDetail();
        } else {
            initViewByCouponList();
        }
    }

    private void initViewByCardDetail() {
        if (cardDetail != null) {
            setToolbarTitle(cardDetail.getMerchantName());
            // The remaining card balance is both formatted into the label and passed as text to
            // setSufficientColor to size the highlighted span.
            double rest = cardDetail.getMoney();
            String restMoneyStr = getResources().getString(R.string.consume_rest_money, rest);
            mRestMoney.setText(setSufficientColor(restMoneyStr, String.valueOf(rest)));
            mPayValue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String inputMoney = mPayValue.getText().toString().trim();
                    updateInfoByDetail(inputMoney);
                }
            });
        }
    }

    /**
     * Asks the card cache for the largest coupon usable at this amount and returns its amount, or
     * 0 when none applies.
     */
    private double getCoupon(double money) {
        CouponItem couponItem = cardModule.getCardRawCache().getMaxCouponItem(money);
        return couponItem != null ? couponItem.getAmount() : 0;
    }

    /**
     * Example with input 100, getDiscount() 85 and a best coupon of 10: discount is 8.5,
     * afterCoupon is formatMoney(90 * 8.5 / 10) = 76.5, couponValue is 100 - 76.5 = 23.5, and
     * resultMoney is 76.5. Without a coupon, the price is 85 and couponValue is 15.
     */
    private void updateInfoByDetail(String inputMoney) {
        double money = getMoneyDouble(inputMoney);
        // Empty, unparsable and zero input all arrive here as 0, and the summary is reset instead
        // of computed.
        if (money == 0) {
            mCoupon.setText("");
            mCouponAmount.setText("");
            mRealPayMoney.setText(getResources().getString(R.string.consume_real_money, 0));
        } else {
            // The formula strings receive the discount already divided by 10, while the price is
            // divided by 10 once more below, so a value of 85 scales the price by 0.85.
            double discount = cardDetail.getDiscount() / 10.0;
            double coupon = getCoupon(money);
            String couponFormula;
            double couponValue;
            if (coupon > 0) {
                couponFormula = getString(R.string.consume_coupon_formula_coupon_discount, money, coupon, discount);
                // The coupon comes off before the discount is applied, and the discounted price is
                // rounded to cents before the saving is derived from it.
                double afterCoupon = formatMoney((PhoUtil.subArith(money, coupon)) * discount / 10);
                couponValue = PhoUtil.subArith(money, afterCoupon);
            } else {
                couponFormula = getString(R.string.consume_coupon_formula_only_discount, money, discount);
                couponValue = PhoUtil.subArith(money, formatMoney(money * discount / 10));
            }
            mCoupon.setText(couponFormula);
            mCouponAmount.setText(getString(R.string.consume_discount, couponValue));
            // The amount due is recovered as the input minus the total saving, which gives the
            // rounded discounted price.
            resultMoney = PhoUtil.subArith(money, couponValue);
            mRealPayMoney.setText(getResources().getString(R.string.consume_real_money, resultMoney));
        }
    }

    /**
     * If the cached list is null or empty, no watcher is attached, so the summary stays at zero
     * and resultMoney stays 0.
     */
    private void initViewByCouponList() {
        if (couponItemList != null && couponItemList.size() > 0) {
            setToolbarTitle(couponItemList.get(0).getMerchantName());
            // In coupon-only mode the balance shown is always 0.
            String restMoneyStr = getResources().getString(R.string.consume_rest_money, 0);
            mRestMoney.setText(setSufficientColor(restMoneyStr, String.valueOf(0)));
            mPayValue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String inputMoney = mPayValue.getText().toString().trim();
                    updateInfoByCouponList(inputMoney);
                }
            });
        }
    }

    private void updateInfoByCouponList(String inputMoney) {
        if (couponItemList != null && couponItemList.size() > 0) {
            double money = getMoneyDouble(inputMoney);
            if (money == 0) {
                mCoupon.setText("");
                mCouponAmount.setText("");
                mRealPayMoney.setText(getResources().getString(R.string.consume_real_money, 0));
            } else {
                // No discount applies in this mode: the amount due is the input minus the best
                // coupon, e.g. 50 with a 20 coupon gives 30.
                double coupon = getCoupon(money);
                String couponFormula;
                if (coupon > 0) {
                    couponFormula = getString(R.string.consume_coupon_formula_only_coupon, money, coupon);
                } else {
                    couponFormula = getString(R.string.consume_coupon_formula_original, money);
                }
                mCoupon.setText(couponFormula);
                mCouponAmount.setText(getString(R.string.consume_discount, coupon));
                // A coupon larger than the input makes this negative, and onConfirmClick rejects a
                // negative amount.
                resultMoney = PhoUtil.subArith(money, coupon);
                mRealPayMoney.setText(getResources().getString(R.string.consume_real_money, resultMoney));
            }
        }
    }

    /**
     * Returns 0 for null, empty or unparsable text, since any parse exception is swallowed.
     * Otherwise it returns the value rounded to two decimals.
     */
    private double getMoneyDouble(String inputMoney) {
        double result = 0;
        try {
            double money = Double.parseDouble(inputMoney);
            result = formatMoney(money);
        } catch (Exception ignore) {
        }
        return result;
    }

    /**
     * setScale mode 4 is BigDecimal.ROUND_HALF_UP, applied to the double's decimal form, so 2.675
     * rounds to 2.68.
     */
    private double formatMoney(double money) {
        return BigDecimal.valueOf(money).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private SpannableString setSufficientColor(String text, String money) {
        SpannableString sp = new SpannableString(text);
        // The spans run from index 3 up to the money text's length plus 4, so for "12.5" they
        // cover characters 3 to 7. The highlight lines up with the amount only when the formatted
        // resource places it at index 3.
        int length = money.length() + 4;
        sp.setSpan(new AbsoluteSizeSpan(20, true), 3, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.card_detail_info_color)), 3, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.consume_recharge:
                handleRecharge();
                break;
            case R.id.confirm_pay:
                onConfirmClick();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the card detail screen for this store, the same target used by the insufficient-funds
     * dialog.
     */
    private void handleRecharge() {
        imContext.getPhoManager().showCardDetailFrameByStore(storeId);
    }

    /**
     * Validates the raw input in this order: empty text, then a zero or unparsable amount or a
     * negative amount due. Only after that does it choose between first-time password setup and
     * the normal password dialog.
     */
    private void onConfirmClick() {
        payValue = mPayValue.getText().toString().trim();
        if (StringUtil.isEmptyString(payValue)) {
            Toast.makeText(imContext, getString(R.string.consume_money_empty), Toast.LENGTH_SHORT).show();
        } else if (getMoneyDouble(payValue) == 0 || resultMoney < 0) {
            Toast.makeText(imContext, getString(R.string.consume_money_error), Toast.LENGTH_SHORT).show();
        } else {
            // From here on, the value charged is the computed amount due, not the typed amount.
            payValue = String.valueOf(resultMoney);
            String payPwd = cardModule.getAccountManager().getPayPwd();
            // An empty stored pay password means none has been set, so the user must create one
            // before paying.
            if (StringUtil.isEmptyString(payPwd)) {
                handleFirstPayCheck();
            } else {
                handleOtherPayCheck(payValue);
            }
        }
    }

    /**
     * Shows a dialog with two password grids. Completing the second grid compares it with the
     * first.
     */
    private void handleFirstPayCheck() {
        final PasswordDialogFirst dialogFirst = new PasswordDialogFirst(imContext.getMWindowToken());
        final GridPasswordView firstPwdView = dialogFirst.getFirstPassword();
        final GridPasswordView secondPwdView = dialogFirst.getSecondPassword();
        secondPwdView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(String psw) {
                String payPwd = firstPwdView.getPassWord();
                // On a match the password is sent to the server, and the payment continues in
                // receiveResult after the update succeeds.
                if (payPwd != null && payPwd.equals(secondPwdView.getPassWord())) {
                    setPayPwd(payPwd);
                    dialogFirst.dismiss();
                } else {
                    Toast.makeText(imContext, getString(R.string.consume_pay_pwd_not_equal), Toast.LENGTH_SHORT).show();
                    // Both grids are cleared on a mismatch so the user re-enters the pair from the
                    // start.
                    firstPwdView.clearPassword();
                    secondPwdView.clearPassword();
                }
            }
        });
        dialogFirst.show();
    }

    /**
     * Shows the amount due in the dialog and pays with whatever password is entered once the grid
     * is full. Checking the password is left to the server.
     */
    private void handleOtherPayCheck(final String payValue) {
        final PasswordDialog passwordDialog = new PasswordDialog(imContext.getMWindowToken());
        final GridPasswordView gridPasswordView = passwordDialog.getGridPasswordView();
        passwordDialog.getRealPay().setText(getResources().getString(R.string.recharge_card_value, payValue));
        gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(String psw) {
                handlePay(payValue, gridPasswordView.getPassWord());
                passwordDialog.dismiss();
            }
        });
        passwordDialog.show();
    }

    /**
     * Asynchronous; the result comes back through receiveResult as an UpdatePayPwdTaskMark.
     */
    private void setPayPwd(String payPwd) {
        UpdatePayPwdTaskMark taskMark = cardModule.getTaskMarkPool().createUpdatePayPwdTaskMark(payPwd);
        cardModule.getServiceWrapper().updatePayPwd(this, taskMark, payPwd, null);
    }


    /**
     * Only proceeds when stored account info exists; otherwise the call returns without feedback.
     */
    private void handlePay(String money, String inputPwd) {
        ConsumePayTaskMark taskMark = cardModule.getTaskMarkPool().createConsumePayTaskMark();
        AccountInfo accountInfo = cardModule.getCardSharedPrefManager().getAccountInfo();
        if (accountInfo != null) {
            String cardId = null;
            String couponId = null;
            if (cardDetail != null) {
                cardId = cardDetail.getId();
            }
            String inputMoney = mPayValue.getText().toString().trim();
            // The coupon is chosen again from the current input, so the coupon id sent matches the
            // preview only while the text and cache are unchanged.
            CouponItem couponItem = cardModule.getCardRawCache().getMaxCouponItem(getMoneyDouble(inputMoney));
            if (couponItem != null) {
                couponId = couponItem.getId();
            }
            // Coupon-only mode needs a coupon to pay. With a card, a null couponId is allowed and
            // the card pays alone.
            if (cardDetail == null && StringUtil.isEmptyString(couponId)) {
                Toast.makeText(imContext, getString(R.string.consume_pay_coupon_not_enough), Toast.LENGTH_SHORT).show();
            } else {
                // In coupon-only mode cardId is null.
                cardModule.getServiceWrapper().consume(this, taskMark, cardId, storeId, couponId, money, inputPwd);
            }
        }
    }

    /**
     * Blocking dialog with a cancel button and a button that jumps to recharging at this store.
     */
    private void handleNotSufficientFunds() {
        MAlertDialogBuilder builder = new MAlertDialogBuilder(imContext.getMWindowToken(), R.style.Theme_ClientDialog, MAlertDialogBuilder.DIALOG_TYPE_BLOCK);
        builder.setTitle(getString(R.string.consume_not_sufficient_tips));
        builder.setMessage(getString(R.string.consume_not_sufficient_content))
                .setCancelable(true)
                .setNegativeButton(R.string.consume_pay_btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton(R.string.consume_pay_btn_go_recharge, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        imContext.getPhoManager().showCardDetailFrameByStore(storeId);
                    }
                });
        Dialog dialog = builder.build();
        dialog.show();
    }

    /**
     * After a successful payment the user can close the screen or fetch a share link. Only the
     * cancel path finishes the activity.
     */
    private void handlePayResultSuccess() {
        MAlertDialogBuilder builder = new MAlertDialogBuilder(this, R.style.Theme_ClientDialog, MAlertDialogBuilder.DIALOG_TYPE_BLOCK);
        builder.setTitle(getString(R.string.consume_pay_result_success));
        builder.setMessage(getString(R.string.consume_pay_result_share_message))
                .setCancelable(true)
                .setNegativeButton(R.string.consume_pay_result_btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finish();
                    }
                })
                .setPositiveButton(R.string.consume_pay_result_btn_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        getShareLink();
                    }
                });
        Dialog dialog = builder.build();
        dialog.show();
    }

    /**
     * Takes the merchant id from the card, or else from the first cached coupon. The share request
     * is sent only when an id is found.
     */
    private void getShareLink() {
        String merchantId = null;
        if (cardDetail != null) {
            merchantId = cardDetail.getMerchantId();
        } else if (couponItemList != null && couponItemList.size() > 0) {
            merchantId = couponItemList.get(0).getMerchantId();
        }
        if (StringUtil.isEmptyString(merchantId)) {
            Toast.makeText(imContext, getString(R.string.consume_pay_share_error), Toast.LENGTH_SHORT).show();
        } else {
            ShareLinkTaskMark shareLinkTaskMark = cardModule.getTaskMarkPool().createShareLinkTaskMark();
            cardModule.getServiceWrapper().getShareLink(this, shareLinkTaskMark, merchantId);
        }
    }

    @Override
    public void receiveResult(ATaskMark taskMark, ActionException exception, Object trackerResult) {
        // A task status of 0 is treated as success in every branch below.
        if (taskMark instanceof ConsumePayTaskMark) {
            if (taskMark.getTaskStatus() == 0) {
                Toast.makeText(imContext, getString(R.string.consume_pay_success), Toast.LENGTH_SHORT).show();
                imContext.handleMobEmptyMessage(4506);
                handlePayResultSuccess();
            } else {
                // Error code 2000 leads to the insufficient-funds dialog; any other code shows the
                // message carried by the exception.
                if (exception.getExCode() == 2000) {
                    handleNotSufficientFunds();
                } else {
                    Toast.makeText(imContext, exception.getExMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }

        if (taskMark instanceof UpdatePayPwdTaskMark) {
            if (taskMark.getTaskStatus() == 0) {
                // The new password is stored encrypted with AESUtil and then used directly to pay
                // the saved payValue, so no second password dialog is shown.
                String payPwd = ((UpdatePayPwdTaskMark) taskMark).getPayPwd();
                cardModule.getCardSharedPrefManager().savePayPwd(AESUtil.encrypt(payPwd));
                handlePay(payValue, payPwd);
            } else {
                Toast.makeText(imContext, getString(R.string.consume_pay_pwd_set_fail), Toast.LENGTH_SHORT).show();
            }
        }

        if (taskMark instanceof ShareLinkTaskMark) {
            if (taskMark.getTaskStatus() == 0) {
                // On success the tracker result is cast to the link string and shared with a fixed
                // icon, title and message.
                String link = (String) trackerResult;
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share_icon);
                String title = getString(R.string.consume_pay_share_title);
                String content = getString(R.string.consume_pay_share_message);
                imContext.getAuthManager().showShareView(title, content, bitmap, link);
            } else {
                Toast.makeText(imContext, getString(R.string.consume_pay_share_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
