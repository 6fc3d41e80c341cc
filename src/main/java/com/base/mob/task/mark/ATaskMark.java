package com.base.mob.task.mark;

/**
 * Identity and state of a task; marks are compared by identity, and the pools hand out one mark
 * per task.
 */
public abstract class ATaskMark {
	/** 0 over, 1 running, 2 failed, 3 waiting (to be loaded); a new mark is waiting. */
	private volatile int taskStatus = 3;
	/** 0 load (first or next page), 1 refresh. */
	private volatile int taskType;
	/** Task that must finish before this one runs. */
	private volatile ATaskMark dependTask;

	public int getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(int taskStatus) {
		this.taskStatus = taskStatus;
	}

	public int getTaskType() {
		return taskType;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	public ATaskMark getDependTask() {
		return dependTask;
	}

	public void setDependTask(ATaskMark dependTask) {
		this.dependTask = dependTask;
	}

	/**
	 * Whether the given mark depends on this one, directly or through its own dependencies.
	 */
	public boolean isSubTaskMarkOf(ATaskMark taskMark) {
		// Walks the chain from the given mark. If a depends on b and b on c, then
		// c.isSubTaskMarkOf(a) is true.
		return taskMark != null && (taskMark.getDependTask() == this || isSubTaskMarkOf(taskMark.getDependTask()));
	}

	public boolean isLoadEnd() {
		// Only status 0 counts; a failed task is not ended.
		return taskStatus == 0;
	}

	/**
	 * Back to waiting; the dependency stays.
	 */
	public void reinitTaskMark() {
		// Only the status changes; taskType stays as well.
		taskStatus = 3;
	}

	@Override
	public String toString() {
		return "ATaskMark [taskStatus=" + taskStatus + ", taskType=" + taskType + ", dependTask=" + dependTask + "]";
	}
}
