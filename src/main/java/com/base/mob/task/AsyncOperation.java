package com.base.mob.task;

import com.base.mob.RunAsyncTask;
import com.base.mob.service.ActionException;
import com.base.mob.task.mark.ATaskMark;
import com.base.mob.tracker.AInvokeTracker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * One call of a service method for a task mark, run off the main thread; its result goes to the
 * tracker on the main thread. At most one operation runs per mark.
 */
public final class AsyncOperation {
	/**
	 * Keyed by identity, so two marks that look alike are still two tasks.
	 */
	private static final Map<ATaskMark, AsyncOperation> operations = Collections
			.synchronizedMap(new IdentityHashMap<ATaskMark, AsyncOperation>());
	private final ATaskMark taskMark;
	private final Method method;
	private volatile AInvokeTracker invokeTracker;
	private Object attach;
	private RunAsyncTask task;

	public AsyncOperation(ATaskMark taskMark, Method method) {
		this.taskMark = taskMark;
		this.method = method;
	}

	public static boolean isTaskExist(ATaskMark taskMark) {
		return operations.containsKey(taskMark);
	}

	static AsyncOperation getTaskByMark(ATaskMark taskMark) {
		return operations.get(taskMark);
	}

	static Collection<AsyncOperation> asyncOperations() {
		return operations.values();
	}

	public AInvokeTracker getInvokeTracker() {
		return invokeTracker;
	}

	public void setInvokeTracker(AInvokeTracker invokeTracker) {
		this.invokeTracker = invokeTracker;
	}

	public Object getAttach() {
		return attach;
	}

	public void setAttach(Object attach) {
		this.attach = attach;
	}

	/**
	 * Marks the task running and calls the method with args, after any running dependency has
	 * ended (waiting at most 30 s). Does nothing while another operation runs for the mark.
	 */
	public void excuteOperate(final Object service, final Object... args) {
		// Check and put happen under one lock, so two callers cannot both start the same mark.
		synchronized (operations) {
			if (operations.containsKey(taskMark)) {
				return;
			}
			operations.put(taskMark, this);
		}
		// Set before the task is queued, so a task that depends on this mark already sees it
		// running.
		taskMark.setTaskStatus(1);
		task = new RunAsyncTask() {
			private ActionException exception;

			@Override
			protected Object doInBackground(Object... params) {
				ATaskMark dependTask = taskMark.getDependTask();
				// Waits while the dependency runs: at most 300 × 100 ms = 30 s, then runs anyway.
				// An interrupt ends the wait early.
				for (int i = 0; dependTask != null && dependTask.getTaskStatus() == 1 && i < 300; i++) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						break;
					}
				}
				try {
					return method.invoke(service, args);
				} catch (Throwable e) {
					// Reflection wraps the method's own exception; unwrapping it lets an
					// ActionException keep its code.
					Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
					exception = cause instanceof ActionException ? (ActionException) cause
							: new ActionException(4, "操作失败: " + cause);
					return null;
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				// The two-argument remove drops only this operation, not a newer one started for
				// the mark after a clear.
				operations.remove(taskMark, AsyncOperation.this);
				taskMark.setTaskStatus(exception == null ? 0 : 2);
				// Read once, since a clear from another thread may set it to null.
				AInvokeTracker tracker = invokeTracker;
				if (tracker != null) {
					OperateResult operateResult = new OperateResult(taskMark, result);
					operateResult.setActionException(exception);
					operateResult.setAttach(attach);
					tracker.handleInvokeOver(operateResult);
				}
			}
		}.execute();
	}

	/**
	 * Drops the operation and its result; the mark is waiting again.
	 */
	public boolean clearAsysnTask(boolean mayInterruptIfRunning) {
		// After this, the mark is free for a new operation, and any late result reaches no
		// tracker.
		operations.remove(taskMark, this);
		invokeTracker = null;
		taskMark.setTaskStatus(3);
		// Cancelling also stops onPostExecute, so the status stays 3.
		return task != null && task.cancel(mayInterruptIfRunning);
	}
}
