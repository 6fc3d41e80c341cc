/*
 * Opens each of the app's screens from the application context rather than from an activity. Every
 * method builds an explicit Intent for one activity class, pins it to this app's package, adds
 * FLAG_ACTIVITY_NEW_TASK and starts it. Arguments travel as string-keyed extras that the target
 * screen must read back under exactly the same keys. The class keeps no state beyond the
 * application it was built with, so its methods can be called in any order.
 */
package com.obtazo.bag.app.manager;

import android.content.Intent;

import com.base.mob.AMApplication;
import com.obtazo.bag.app.ui.activity.AboutFrame;
import com.obtazo.bag.app.ui.activity.CardDetailFrame;
import com.obtazo.bag.app.ui.activity.ConsumePayFrame;
import com.obtazo.bag.app.ui.activity.FeedBackFrame;
import com.obtazo.bag.app.ui.activity.ForgetPwdFrame;
import com.obtazo.bag.app.ui.activity.LoginFrame;
import com.obtazo.bag.app.ui.activity.MainFrame;
import com.obtazo.bag.app.ui.activity.MessageFrame;
import com.obtazo.bag.app.ui.activity.RechargeFrame;
import com.obtazo.bag.app.ui.activity.RegisterFrame;
import com.obtazo.bag.app.ui.activity.SettingFrame;
import com.obtazo.bag.app.ui.activity.TradeRecordFrame;
import com.obtazo.bag.app.ui.activity.UpdatePayPwdFrame;
import com.obtazo.bag.app.ui.activity.UserInfoFrame;
import com.obtazo.bag.app.ui.activity.WebFrame;
import com.obtazo.bag.card.bean.CardDetail;
import com.obtazo.bag.card.bean.RechargeCardItem;

public class PhoManager {

	/**
	 * Used both to build the intents and to start them; because it is not an Activity, Android
	 * requires FLAG_ACTIVITY_NEW_TASK on every start made from it.
	 */
	private AMApplication imContext;

	public PhoManager(AMApplication imContext) {
		this.imContext = imContext;
	}


	/** 切换到主页面 */
	public void showMainFrame() {
		Intent intent = new Intent(imContext, MainFrame.class);
		// CLEAR_TOP closes any screens sitting above an existing main screen in its task, so going
		// home does not pile a second main screen on top of the old stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setPackage(imContext.getPackageName());
		imContext.startActivity(intent);
	}

	/**
	 * The keys web_broswer_url and web_broswer_title must match WebFrame's reads character for
	 * character, or the screen gets null for them.
	 */
	public void showWebFrame(String url,String title) {
		Intent intent = new Intent(imContext, WebFrame.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("web_broswer_url", url);
		intent.putExtra("web_broswer_title", title);
		intent.setPackage(imContext.getPackageName());
		imContext.startActivity(intent);
	}

	public void showForgetPwdFrame(){
		Intent intent = new Intent(imContext, ForgetPwdFrame.class);
		intent.setPackage(imContext.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		imContext.startActivity(intent);
	}

	/** 登陆界面 */
	public void showLoginFrame() {
		Intent intent = new Intent(imContext, LoginFrame.class);
		intent.setPackage(imContext.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		imContext.startActivity(intent);
	}

	/** 注册界面 */
	public void showRegisterFrame() {
		Intent intent = new Intent(imContext, RegisterFrame.class);
		intent.setPackage(imContext.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		imContext.startActivity(intent);
	}

	/** 打开用户信息界面 */
	public void showUserInfoFrame(){
		Intent intent = new Intent(imContext, UserInfoFrame.class);
		intent.setPackage(imContext.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		imContext.startActivity(intent);
	}

    /** 打开设置界面 */
	public void showSettingFrame(){
		Intent intent = new Intent(imContext, SettingFrame.class);
		intent.setPackage(imContext.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		imContext.startActivity(intent);
	}

	/** 打开关于界面 */
	public void showAboutFrame(){
		Intent intent = new Intent(imContext, AboutFrame.class);
		intent.setPackage(imContext.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		imContext.startActivity(intent);
	}

	/** 打开意见反馈界面 */
	public void showFeedBackFrame(){
		Intent intent = new Intent(imContext, FeedBackFrame.class);
		intent.setPackage(imContext.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		imContext.startActivity(intent);
	}

	/** 打开消息界面*/
	public void showMessageFrame(){
		Intent intent = new Intent(imContext, MessageFrame.class);
		intent.setPackage(imContext.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		imContext.startActivity(intent);
	}

	/** 打开修改支付密码界面*/
	public void showUpdatePayPwdFrame(){
		Intent intent = new Intent(imContext, UpdatePayPwdFrame.class);
		intent.setPackage(imContext.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		imContext.startActivity(intent);
	}

	/** 打开交易历史界面*/
	public void showTradeRecordFrame(String cardId){
		// The id goes in under card_id, the same key showCardDetailFrameByCard uses; a null cardId
		// is stored as a null extra.
		Intent intent = new Intent(imContext, TradeRecordFrame.class);
		intent.setPackage(imContext.getPackageName());
		intent.putExtra("card_id", cardId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		imContext.startActivity(intent);
	}

	/** 打开会员卡详情界面通过商家id*/
	public void showCardDetailFrameByStore(String storeId){
		// CardDetailFrame is opened two ways: this one sends only store_id, the next sends card_id
		// and merchant_id, so which extras are present depends on the caller.
		Intent intent = new Intent(imContext, CardDetailFrame.class);
		intent.setPackage(imContext.getPackageName());
		intent.putExtra("store_id", storeId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		imContext.startActivity(intent);
	}

    /** 打开会员卡详情界面通过卡id*/
	public void showCardDetailFrameByCard(String cardId, String merchantId){
		Intent intent = new Intent(imContext, CardDetailFrame.class);
		intent.setPackage(imContext.getPackageName());
		intent.putExtra("card_id", cardId);
		intent.putExtra("merchant_id", merchantId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		imContext.startActivity(intent);
	}

	/** 打开交易支付界面*/
	public void showConsumePayFrame(CardDetail cardDetail, String storeId){
		Intent intent = new Intent(imContext, ConsumePayFrame.class);
		intent.setPackage(imContext.getPackageName());
		// Passing an object through putExtra compiles only if CardDetail is Parcelable or
		// Serializable; it goes alongside store_id.
		intent.putExtra("card_detail", cardDetail);
		intent.putExtra("store_id", storeId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		imContext.startActivity(intent);
	}

	public void showRechargeFrame(RechargeCardItem rechargeCardItem){
		Intent intent = new Intent(imContext, RechargeFrame.class);
		intent.setPackage(imContext.getPackageName());
		// Sent under recharge_item, so RechargeItem must likewise be Parcelable or Serializable to
		// be placed in the intent.
		intent.putExtra("recharge_item", rechargeCardItem);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		imContext.startActivity(intent);
	}

}
