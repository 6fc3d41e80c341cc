/*
 * Mutable holder for one task outcome: the task mark, the result data, an ActionException and an
 * attach object. The single-argument constructor leaves resultData null. The exception and the
 * attach object are set only through their setters.
 */
package com.base.mob.task;

import com.base.mob.service.ActionException;
import com.base.mob.task.mark.ATaskMark;

public class OperateResult {
	private ATaskMark taskMark;
	private Object resultData;
	private ActionException actionException;
	private Object attach;
	
	public OperateResult(ATaskMark taskMark, Object resultData) {
		this.taskMark = taskMark;
		this.resultData = resultData;
	}
	
	public OperateResult(ATaskMark taskMark) {
		this.taskMark = taskMark;
	}
	
	public Object getResultData() {
		return resultData;
	}
	public void setResultData(Object resultData) {
		this.resultData = resultData;
	}
	public ATaskMark getTaskMark() {
		return taskMark;
	}
	public void setTaskMark(ATaskMark taskMark) {
		this.taskMark = taskMark;
	}
	public ActionException getActionException() {
		return actionException;
	}
	public void setActionException(ActionException actionException) {
		this.actionException = actionException;
	}

	public Object getAttach() {
		return attach;
	}

	public void setAttach(Object attach) {
		this.attach = attach;
	}
	
}
