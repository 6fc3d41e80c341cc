/*
 * Gives the card module one place to read and change the signed-in account's stored state. Each
 * method fetches the CardSharedPrefManager from the CardModule at call time and forwards to it.
 * The manager keeps no account data of its own, so every read reflects the latest committed value.
 */
package com.obtazo.bag.card.store;

import com.base.mob.AMApplication;
import com.base.mob.util.StringUtil;
import com.obtazo.bag.card.CardModule;
import com.obtazo.bag.card.bean.AccountInfo;

public class AccountManager {

    private AMApplication imContext;
    private CardModule cardModule;

    public AccountManager(AMApplication imContext,CardModule cardModule) {
        this.imContext = imContext;
        this.cardModule = cardModule;
    }

    /**
     * Each call returns a newly built AccountInfo, so changes made to it are not stored unless
     * they are written back.
     */
    public AccountInfo getUserInfo(){
        return cardModule.getCardSharedPrefManager().getAccountInfo();
    }

    /**
     * A token counts as valid whenever the stored string is non-empty. Nothing here checks expiry
     * or asks the server.
     */
    public boolean isTokenValid(){
        String token = cardModule.getCardSharedPrefManager().getToken();
        return !StringUtil.isEmptyString(token);
    }

    public void clearToken(){
        cardModule.getCardSharedPrefManager().clearToken();
    }

    /**
     * The value is passed on unchanged, and the preference manager stores it as given.
     */
    public void savePayPwd(String payPwd){
        cardModule.getCardSharedPrefManager().savePayPwd(payPwd);
    }

    public void saveMobile(String mobile){
        cardModule.getCardSharedPrefManager().saveMobile(mobile);
    }

    public String getMobile(){
        return cardModule.getCardSharedPrefManager().getMobile();
    }

    public String getPayPwd(){
        return cardModule.getCardSharedPrefManager().getPayPwd();
    }

    public void savePushConfig(boolean isPush){
        cardModule.getCardSharedPrefManager().savePushConfig(isPush);
    }

    public boolean isPush(){
        return cardModule.getCardSharedPrefManager().isPush();
    }

    public void saveVoiceConfig(boolean isVoice){
        cardModule.getCardSharedPrefManager().saveVoiceConfig(isVoice);
    }

    public boolean isPushVoice(){
        return cardModule.getCardSharedPrefManager().isPushVoice();
    }

    public void saveVibrateConfig(boolean isVibrate){
        cardModule.getCardSharedPrefManager().saveVibrateConfig(isVibrate);
    }

    public boolean isPushVibrate(){
        return cardModule.getCardSharedPrefManager().isPushVibrate();
    }

}
