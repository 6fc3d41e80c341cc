/*
 * Starts the address-list request as an asynchronous operation, or reuses one already running for
 * the same task mark. A new request gets an AddressListTracker, which stores the returned list in
 * the application cache.
 */
package com.obtazo.bag.app.task;

import com.base.mob.AMApplication;
import com.base.mob.service.IService;
import com.base.mob.task.AsyncOperation;
import com.base.mob.task.IResultReceiver;
import com.base.mob.task.MobServiceWrapper;
import com.base.mob.task.mark.ATaskMark;
import com.obtazo.bag.app.tracker.AddressListTracker;

public class PhoServiceWrapper extends MobServiceWrapper {


	public PhoServiceWrapper(AMApplication imContext, IService service) {
		super(imContext, service);
	}

	public AsyncOperation getAddressList(IResultReceiver asyncCallback, ATaskMark taskMark) {
		AsyncOperation getAddressListOperation = null;
		try {


            // If an operation for this mark is still running, the new callback is attached to it
            // and no second request is sent.
            if (AsyncOperation.isTaskExist(taskMark)) {

                getAddressListOperation = takeoverExistTask(asyncCallback, taskMark);

            } else {
                // 创建tracker
                AddressListTracker getAddressListTracker = new AddressListTracker(imContext, asyncCallback);

                // 设置任务标示
                getAddressListOperation = wraperOperation(getAddressListTracker,
                        taskMark, "getAddressList", null);

                // 执行任务
                getAddressListOperation.excuteOperate(service);
            }
		} catch (Exception exception) {
			// Any failure while starting is printed and turned into a null return, so callers must
			// check for null.
			exception.printStackTrace();
			getAddressListOperation = null;
		}
		return getAddressListOperation;
	}
}
