/*
 * Abstract base for application trackers. It passes its arguments to AInvokeTracker and gives
 * overHandleInvokeResult an empty default, so subclasses override only what they need.
 */
package com.base.mob.tracker;

import com.base.mob.AMApplication;
import com.base.mob.task.IResultReceiver;
import com.base.mob.task.OperateResult;

/**
 * 此类为：应用维系的跟踪器
 */
public abstract class MAInvokeTracker extends AInvokeTracker {

    public MAInvokeTracker(AMApplication imContext, IResultReceiver resultReceiver) {
        super(imContext, resultReceiver);
    }

    @Override
    protected void overHandleInvokeResult(OperateResult result) {
        // 默认无实现
    }

}
