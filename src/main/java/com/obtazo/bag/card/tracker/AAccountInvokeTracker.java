/*
 * Base tracker for account tasks. It holds the CardModule that subclasses use to reach their
 * caches, and it checks each result for exception code 1000. When that code comes from any task
 * other than a login, it posts empty message 101 to the application.
 */
package com.obtazo.bag.card.tracker;

import com.base.mob.AMApplication;
import com.base.mob.task.IResultReceiver;
import com.base.mob.task.OperateResult;
import com.base.mob.task.mark.ATaskMark;
import com.base.mob.tracker.MAInvokeTracker;
import com.obtazo.bag.card.CardModule;
import com.obtazo.bag.card.task.mark.LoginTaskMark;

/**
 * 帐号操作任务需要登录的跟踪器
 */
public abstract class AAccountInvokeTracker extends MAInvokeTracker {

    /**
     * Set by the constructor and read by subclasses to reach the module's caches.
     */
    protected CardModule cardModule;

    public AAccountInvokeTracker(AMApplication imContext, IResultReceiver resultReceiver, CardModule cardModule) {
        super(imContext, resultReceiver);
        this.cardModule = cardModule;
    }


    /**
     * A result without an action exception passes through with no effect.
     */
    protected void overHandleInvokeResult(OperateResult result) {
        if (result.getActionException() != null) {
            int exCode = result.getActionException().getExCode();
            ATaskMark taskMark = result.getTaskMark();
            // Results from LoginTaskMark are excluded, so a failed login does not itself post
            // message 101.
            if (exCode == 1000 && !(taskMark instanceof LoginTaskMark)) {
                // 登录失效（非登录任务），通知UI层处理
                imContext.handleMobEmptyMessage(101);
            }
        }
    }




}
