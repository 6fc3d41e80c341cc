/*
 * Tracker that discards every result. handleResult does nothing, so only the inherited behaviour
 * and its TAG remain.
 */
package com.base.mob.tracker;

import com.base.mob.AMApplication;
import com.base.mob.task.IResultReceiver;
import com.base.mob.task.OperateResult;

public class EmptyTracker extends MAInvokeTracker {
    public static final String TAG = EmptyTracker.class.getSimpleName();

    public EmptyTracker(AMApplication imContext, IResultReceiver resultReceiver) {
        super(imContext, resultReceiver);
    }

    @Override
    public void handleResult(OperateResult result) {
        // 空跟踪器不处理结果
    }

    @Override
    public String TAG() {
        return TAG;
    }

}
