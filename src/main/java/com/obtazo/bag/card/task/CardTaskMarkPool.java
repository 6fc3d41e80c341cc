/*
 * Hands out task mark objects from one pool and keeps some so that repeat requests get the same
 * instance. Each mark kind uses one of three patterns: one lazily built instance held in a field,
 * a list searched by a string key and extended on a miss, or a fresh object on every call. The
 * coupon-by-store mark sits between these, since it keeps a single instance that is replaced when
 * the store key changes. reinitForLongLive drops every keyed mark and calls reinitTaskMark on each
 * single-field mark already built, so the same field objects keep being returned afterwards.
 */
package com.obtazo.bag.card.task;

import com.base.mob.task.ATaskMarkPool;
import com.obtazo.bag.card.task.mark.AboutTaskMark;
import com.obtazo.bag.card.task.mark.AreaInfoTaskMark;
import com.obtazo.bag.card.task.mark.CardDetailTaskMark;
import com.obtazo.bag.card.task.mark.CardListTaskMark;
import com.obtazo.bag.card.task.mark.ConsumePayTaskMark;
import com.obtazo.bag.card.task.mark.CouponListByStoreTaskMark;
import com.obtazo.bag.card.task.mark.CouponListTaskMark;
import com.obtazo.bag.card.task.mark.CreateOrderTaskMark;
import com.obtazo.bag.card.task.mark.FeedBackTaskMark;
import com.obtazo.bag.card.task.mark.GetCouponTaskMark;
import com.obtazo.bag.card.task.mark.LoginTaskMark;
import com.obtazo.bag.card.task.mark.MerchantListTaskMark;
import com.obtazo.bag.card.task.mark.MessageCountTaskMark;
import com.obtazo.bag.card.task.mark.MessageTaskMark;
import com.obtazo.bag.card.task.mark.PreviewTaskMark;
import com.obtazo.bag.card.task.mark.PushReceiveTaskMark;
import com.obtazo.bag.card.task.mark.PushRingTaskMark;
import com.obtazo.bag.card.task.mark.PushVibrateTaskMark;
import com.obtazo.bag.card.task.mark.RechargeListTaskMark;
import com.obtazo.bag.card.task.mark.RegisterTaskMark;
import com.obtazo.bag.card.task.mark.ShareLinkTaskMark;
import com.obtazo.bag.card.task.mark.TradeRecordTaskMark;
import com.obtazo.bag.card.task.mark.UpdatePayPwdTaskMark;
import com.obtazo.bag.card.task.mark.UpdatePwdTaskMark;
import com.obtazo.bag.card.task.mark.UpdateUserInfoTaskMark;
import com.obtazo.bag.card.task.mark.VerifyCodeTaskMark;

import java.util.ArrayList;
import java.util.List;

/**
 * Every getter and factory is synchronized on the pool, so the check-then-build steps inside them
 * cannot interleave with each other.
 */
public class CardTaskMarkPool extends ATaskMarkPool {

    /**
     * Single-instance marks: each stays null until its getter first runs, and reinitForLongLive
     * never sets it back to null.
     */
    private PreviewTaskMark previewTaskMark;
    private LoginTaskMark loginTaskMark;
    private RegisterTaskMark registerTaskMark;
    private UpdatePwdTaskMark updatePwdTaskMark;
    private VerifyCodeTaskMark verifyCodeTaskMark;
    private FeedBackTaskMark feedBackTaskMark;
    private TradeRecordTaskMark tradeRecordTaskMark;
    private CardListTaskMark cardListTaskMark;
    private MerchantListTaskMark merchantListTaskMark;
    private CouponListTaskMark couponListTaskMark;
    private CouponListByStoreTaskMark couponListByStoreTaskMark;
    private AboutTaskMark aboutTaskMark;
    private MessageTaskMark messageTaskMark;
    private MessageCountTaskMark messageCountTaskMark;
    /**
     * Keyed marks: each list holds at most one mark per distinct key, since a getter only adds
     * after a full search misses; lookup is a linear scan, so cost grows with the number of keys
     * seen.
     */
    private List<PushReceiveTaskMark> pushReceiveTaskMarkList = new ArrayList<PushReceiveTaskMark>();
    private List<PushRingTaskMark> pushRingTaskMarkList = new ArrayList<PushRingTaskMark>();
    private List<PushVibrateTaskMark> pushVibrateTaskMarkList = new ArrayList<PushVibrateTaskMark>();
    private List<CardDetailTaskMark> cardDetailTaskMarkList = new ArrayList<CardDetailTaskMark>();
    private List<RechargeListTaskMark> rechargeListTaskMarkList = new ArrayList<RechargeListTaskMark>();
    private List<AreaInfoTaskMark> areaInfoTaskMarkList = new ArrayList<AreaInfoTaskMark>();

    @Override
    public void reinitForLongLive() {
        // Clearing the lists means later keyed getters build new marks, so a mark handed out
        // earlier is no longer found or returned by its key.
        pushReceiveTaskMarkList.clear();
        pushRingTaskMarkList.clear();
        pushVibrateTaskMarkList.clear();
        cardDetailTaskMarkList.clear();
        rechargeListTaskMarkList.clear();
        areaInfoTaskMarkList.clear();

        // Each single-field mark is reinitialized in place rather than replaced; the null checks
        // skip kinds whose getter has never been called, and couponListByStoreTaskMark keeps the
        // store it was built for.
        if (previewTaskMark != null) {
            previewTaskMark.reinitTaskMark();
        }

        if (loginTaskMark != null) {
            loginTaskMark.reinitTaskMark();
        }

        if (registerTaskMark != null) {
            registerTaskMark.reinitTaskMark();
        }

        if (updatePwdTaskMark != null) {
            updatePwdTaskMark.reinitTaskMark();
        }

        if (verifyCodeTaskMark != null) {
            verifyCodeTaskMark.reinitTaskMark();
        }

        if (feedBackTaskMark != null) {
            feedBackTaskMark.reinitTaskMark();
        }

        if(tradeRecordTaskMark != null) {
            tradeRecordTaskMark.reinitTaskMark();
        }

        if (cardListTaskMark != null) {
            cardListTaskMark.reinitTaskMark();
        }

        if (merchantListTaskMark != null) {
            merchantListTaskMark.reinitTaskMark();
        }

        if (couponListTaskMark != null) {
            couponListTaskMark.reinitTaskMark();
        }

        if (couponListByStoreTaskMark != null) {
            couponListByStoreTaskMark.reinitTaskMark();
        }

        if (aboutTaskMark != null) {
            aboutTaskMark.reinitTaskMark();
        }

        if (messageTaskMark != null) {
            messageTaskMark.reinitTaskMark();
        }

        if (messageCountTaskMark != null) {
            messageCountTaskMark.reinitTaskMark();
        }
    }

    /**
     * Lazy single instance: the first call builds the mark and every later call returns that same
     * object until the pool itself is discarded.
     */
    public synchronized PreviewTaskMark getPreviewTaskMark() {
        if(previewTaskMark == null) {
            previewTaskMark = new PreviewTaskMark();
        }

        return previewTaskMark;
    }

    public synchronized MessageCountTaskMark getMessageCountTaskMark() {
        if(messageCountTaskMark == null) {
            messageCountTaskMark = new MessageCountTaskMark();
        }

        return messageCountTaskMark;
    }

    public synchronized AboutTaskMark getAboutTaskMark() {
        if(aboutTaskMark == null) {
            aboutTaskMark = new AboutTaskMark();
        }

        return aboutTaskMark;
    }

    public synchronized MessageTaskMark getMessageTaskMark() {
        if(messageTaskMark == null) {
            messageTaskMark = new MessageTaskMark();
        }

        return messageTaskMark;
    }

    public synchronized LoginTaskMark getLoginTaskMark() {
        if(loginTaskMark == null) {
            loginTaskMark = new LoginTaskMark();
        }

        return loginTaskMark;
    }

    /**
     * Unlike the getters, the create methods keep no reference, so each call yields a separate
     * mark the pool never reinitializes.
     */
    public synchronized UpdateUserInfoTaskMark createUpdateUserInfoTaskMark() {
        return new UpdateUserInfoTaskMark();
    }

    public synchronized RegisterTaskMark getRegisterTaskMark() {
        if(registerTaskMark == null) {
            registerTaskMark = new RegisterTaskMark();
        }

        return registerTaskMark;
    }

    /**
     * The payPwd value goes only into the new mark's constructor and is not stored in the pool.
     */
    public synchronized UpdatePayPwdTaskMark createUpdatePayPwdTaskMark(String payPwd) {
        return new UpdatePayPwdTaskMark(payPwd);
    }

    public synchronized UpdatePwdTaskMark getUpdatePwdTaskMark() {
        if(updatePwdTaskMark == null) {
            updatePwdTaskMark = new UpdatePwdTaskMark();
        }

        return updatePwdTaskMark;
    }

    /**
     * Returns the stored mark whose getPushOn equals pushOn, else builds one and records it; a
     * null pushOn throws NullPointerException from the equals call.
     */
    public synchronized PushReceiveTaskMark getPushReceiveTaskMark(String pushOn) {
        for (PushReceiveTaskMark beFound : pushReceiveTaskMarkList) {
            if (pushOn.equals(beFound.getPushOn())) {
                return beFound;
            }
        }

        // Recording the new mark is what lets a second call with the same pushOn return this
        // instance, e.g. "1" then "1" yields one object and a list of size one.
        PushReceiveTaskMark ret = new PushReceiveTaskMark(pushOn);
        pushReceiveTaskMarkList.add(ret);

        return ret;
    }

    /**
     * Same lookup-or-add scheme keyed by ringOn against getPushRingOn.
     */
    public synchronized PushRingTaskMark getPushRingTaskMark(String ringOn) {
        for (PushRingTaskMark beFound : pushRingTaskMarkList) {
            if (ringOn.equals(beFound.getPushRingOn())) {
                return beFound;
            }
        }

        PushRingTaskMark ret = new PushRingTaskMark(ringOn);
        pushRingTaskMarkList.add(ret);

        return ret;
    }

    /**
     * Same scheme keyed by vibrateOn against getPushVibrateOn; the method name keeps its spelling,
     * so callers must use it as written.
     */
    public synchronized PushVibrateTaskMark getPushVibreateTaskMark(String vibrateOn) {
        for (PushVibrateTaskMark beFound : pushVibrateTaskMarkList) {
            if (vibrateOn.equals(beFound.getPushVibrateOn())) {
                return beFound;
            }
        }

        PushVibrateTaskMark ret = new PushVibrateTaskMark(vibrateOn);
        pushVibrateTaskMarkList.add(ret);

        return ret;
    }

    /**
     * Keyed by parentId, so each parent area gets its own mark, e.g. "0" and "5" give two list
     * entries and a repeat of "0" returns the first.
     */
    public synchronized AreaInfoTaskMark getAreaInfoTaskMark(String parentId) {
        for (AreaInfoTaskMark beFound : areaInfoTaskMarkList) {
            if (parentId.equals(beFound.getParentId())) {
                return beFound;
            }
        }

        AreaInfoTaskMark ret = new AreaInfoTaskMark(parentId);
        areaInfoTaskMarkList.add(ret);

        return ret;
    }

    public synchronized VerifyCodeTaskMark getVerifyCodeTaskMark() {
        if(verifyCodeTaskMark == null) {
            verifyCodeTaskMark = new VerifyCodeTaskMark();
        }

        return verifyCodeTaskMark;
    }

    public synchronized FeedBackTaskMark getFeedBackTaskMark() {
        if(feedBackTaskMark == null) {
            feedBackTaskMark = new FeedBackTaskMark();
        }

        return feedBackTaskMark;
    }

    public synchronized TradeRecordTaskMark getTradeRecordTaskMark() {
        if(tradeRecordTaskMark == null) {
            tradeRecordTaskMark = new TradeRecordTaskMark();
        }

        return tradeRecordTaskMark;
    }

    public synchronized CardListTaskMark getCardListTaskMark() {
        if(cardListTaskMark == null) {
            cardListTaskMark = new CardListTaskMark();
        }

        return cardListTaskMark;
    }

    public synchronized MerchantListTaskMark getMerchantListTaskMark() {
        if(merchantListTaskMark == null) {
            merchantListTaskMark = new MerchantListTaskMark();
        }

        return merchantListTaskMark;
    }

    public synchronized CouponListTaskMark getCouponListTaskMark() {
        if(couponListTaskMark == null) {
            couponListTaskMark = new CouponListTaskMark();
        }

        return couponListTaskMark;
    }

    /**
     * rechargeCardId is handed to the new mark; nothing here is reused between orders.
     */
    public synchronized CreateOrderTaskMark createOrderTaskMark(String rechargeCardId) {
        return new CreateOrderTaskMark(rechargeCardId);
    }

    /**
     * Keyed by id via getId; for example "7", "8", "7" leaves two entries and the third call
     * returns the mark from the first.
     */
    public synchronized CardDetailTaskMark getCardDetailTaskMark(String id) {
        for (CardDetailTaskMark beFound : cardDetailTaskMarkList) {
            if (id.equals(beFound.getId())) {
                return beFound;
            }
        }

        CardDetailTaskMark ret = new CardDetailTaskMark(id);
        cardDetailTaskMarkList.add(ret);

        return ret;
    }

    /**
     * Same id-keyed pattern as getCardDetailTaskMark, kept in a separate list, so equal ids in the
     * two lists refer to different marks.
     */
    public synchronized RechargeListTaskMark getRechargeListTaskMark(String id) {
        for (RechargeListTaskMark beFound : rechargeListTaskMarkList) {
            if (id.equals(beFound.getId())) {
                return beFound;
            }
        }

        RechargeListTaskMark ret = new RechargeListTaskMark(id);
        rechargeListTaskMarkList.add(ret);

        return ret;
    }

    /**
     * Each of these three create methods builds a mark from its no-argument constructor and keeps
     * no copy.
     */
    public synchronized ConsumePayTaskMark createConsumePayTaskMark() {
        return new ConsumePayTaskMark();
    }

    public synchronized GetCouponTaskMark createGetCouponTaskMark() {
        return new GetCouponTaskMark();
    }

    public synchronized ShareLinkTaskMark createShareLinkTaskMark() {
        return new ShareLinkTaskMark();
    }

    /**
     * A new mark is built whenever the storeId differs from the one the kept mark was built for.
     */
    public synchronized CouponListByStoreTaskMark getCouponListByStoreTaskMark(String storeId) {
        // Only one store's mark is held at a time: calls with "A", "A", "B", "A" build on the
        // first, reuse on the second, replace on the third and build again on the fourth; a null
        // storeId never matches, so each such call builds anew.
        if(couponListByStoreTaskMark == null || !couponListByStoreTaskMark.getStoreId().equals(storeId)) {
            couponListByStoreTaskMark = new CouponListByStoreTaskMark(storeId);
        }

        return couponListByStoreTaskMark;
    }

}
