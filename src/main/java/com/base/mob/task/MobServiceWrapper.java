/*
 * Adds two service calls on top of AServiceWrapper. Each checks whether a task with the given mark
 * is already running. If it is, the running task is handed to the new receiver. If not, a tracker
 * is built, the reflected method is wrapped and the task is started. Any Exception is printed and
 * turns into a null return.
 */
package com.base.mob.task;

import com.base.mob.AMApplication;
import com.base.mob.service.IService;
import com.base.mob.task.mark.ATaskMark;
import com.base.mob.tracker.ClientUpdateTracker;
import com.base.mob.tracker.EmptyTracker;

public class MobServiceWrapper extends AServiceWrapper {
	public static final String TAG = MobServiceWrapper.class.getSimpleName();

	public MobServiceWrapper(AMApplication imContext, IService service) {
		super(imContext, service);
	}

	public AsyncOperation updateCandidateAddressInfo(IResultReceiver receiver, ATaskMark taskMark) {
		AsyncOperation asysnTask = null;
		try {
			if (AsyncOperation.isTaskExist(taskMark)) {
				asysnTask = takeoverExistTask(receiver, taskMark);
			} else {
				EmptyTracker emptyTracker = new EmptyTracker(imContext, receiver);
				asysnTask = this.wraperOperation(emptyTracker, taskMark, "updateCandidateAddressInfo", null);
				asysnTask.excuteOperate(service);
			}
		} catch (Exception e) {
			// Null also comes back from the takeover path when the task finished between the
			// existence check and takeoverExistTask.
			e.printStackTrace();
			asysnTask = null;
		}
		return asysnTask;
	}
	
	public AsyncOperation checkClientUpdate(IResultReceiver receiver, ATaskMark taskMark, boolean manul) {
		AsyncOperation asysnTask = null;
		try {
			if (AsyncOperation.isTaskExist(taskMark)) {
				// On takeover the running task keeps the manul value it was started with; the new
				// one is not applied.
				asysnTask = takeoverExistTask(receiver, taskMark);
			} else {
				ClientUpdateTracker clientUpdateTracker = new ClientUpdateTracker(imContext, receiver);
				asysnTask = this.wraperOperation(clientUpdateTracker, taskMark, "checkClientUpdate", null);
				asysnTask.excuteOperate(service, manul);
			}
		} catch (Exception e) {
			e.printStackTrace();
			asysnTask = null;
		}
		return asysnTask;
	}

}
