/*
 * Callback that gets a finished task's mark, its ActionException and the attach object.
 */
package com.base.mob.task;

import com.base.mob.service.ActionException;
import com.base.mob.task.mark.ATaskMark;

public interface IResultReceiver {
	
	public void receiveResult(ATaskMark taskMark, ActionException actionException, Object attach);
}
