package com.base.mob.tracker;

import com.base.mob.AMApplication;
import com.base.mob.service.ActionException;
import com.base.mob.task.IResultReceiver;
import com.base.mob.task.OperateResult;
import com.base.mob.task.mark.ATaskMark;

/**
 * Takes a task's result on the main thread: stores it (handleResult), then tells the receiver.
 */
public abstract class AInvokeTracker {
	protected AMApplication imContext;
	/** Handed to the receiver as its third argument. */
	protected Object trackerResult;
	private volatile IResultReceiver resultReceiver;

	public AInvokeTracker(AMApplication imContext, IResultReceiver resultReceiver) {
		this.imContext = imContext;
		this.resultReceiver = resultReceiver;
	}

	public IResultReceiver getResultReceiver() {
		return resultReceiver;
	}

	public void setResultReceiver(IResultReceiver resultReceiver) {
		this.resultReceiver = resultReceiver;
	}

	public abstract String TAG();

	/**
	 * Stores a successful result.
	 */
	public abstract void handleResult(OperateResult result);

	/**
	 * Before handleResult of a successful refresh (task type 1).
	 */
	protected void handleTaskRefresh(ATaskMark taskMark, OperateResult result) {
	}

	/**
	 * After the receiver, for every result.
	 */
	protected abstract void overHandleInvokeResult(OperateResult result);

	/**
	 * A result that cannot be stored fails the task with code 3.
	 */
	public void handleInvokeOver(OperateResult result) {
		ATaskMark taskMark = result.getTaskMark();
		if (result.getActionException() == null) {
			try {
				// The refresh hook runs before handleResult, so its work is followed by the new
				// result.
				if (taskMark.getTaskType() == 1) {
					handleTaskRefresh(taskMark, result);
				}
				handleResult(result);
			} catch (Exception e) {
				e.printStackTrace();
				taskMark.setTaskStatus(2);
				// The receiver then sees code 3 instead of success.
				result.setActionException(new ActionException(3, "数据解析异常"));
			}
		}
		// Read once, since setResultReceiver from another thread may change it.
		IResultReceiver receiver = resultReceiver;
		if (receiver != null) {
			receiver.receiveResult(taskMark, result.getActionException(), trackerResult);
		}
		// Runs after failures too, and when there is no receiver.
		overHandleInvokeResult(result);
	}
}
