/*
 * Tracker that takes a ClientUpdateInfo out of an operation result. When one is present it hands
 * it to the application's client update manager, and it always records it as trackerResult. Task
 * refreshes are ignored.
 */
package com.base.mob.tracker;

import com.base.mob.AMApplication;
import com.base.mob.bean.ClientUpdateInfo;
import com.base.mob.task.IResultReceiver;
import com.base.mob.task.OperateResult;
import com.base.mob.task.mark.ATaskMark;

public class ClientUpdateTracker extends MAInvokeTracker {
    private static final String TAG = ClientUpdateTracker.class.getSimpleName();

    public ClientUpdateTracker(AMApplication imContext, IResultReceiver resultReceiver) {
        super(imContext, resultReceiver);
    }

    @Override
    protected void handleTaskRefresh(ATaskMark taskMark, OperateResult result) {
    }

    /**
     * 保存客户端更新信息
     * 
     * @param result
     */
    @Override
    public void handleResult(OperateResult result) {
        // The cast throws ClassCastException if the result data is of another type.
        ClientUpdateInfo updateInfo = (ClientUpdateInfo) result.getResultData();
        if (updateInfo != null) {
            imContext.getClientUpdateManager().setClientUpdateInfo(updateInfo);
        }
        // Assigned even when null, so trackerResult always reflects the latest result.
        trackerResult = updateInfo;
    }

    @Override
    public String TAG() {
        return TAG;
    }

}
