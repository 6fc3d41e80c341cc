/*
 * Lets callers run methods of an IService by name, either directly through reflection or as
 * AsyncOperation tasks keyed by an ATaskMark. Method objects are found among the service class's
 * public methods and cached in methodMap. The static helpers work on the running-task registry in
 * AsyncOperation. They can take over a task by giving its tracker a new result receiver, detach
 * receivers, or stop a task.
 */
package com.base.mob.task;

import com.base.mob.AMApplication;
import com.base.mob.MLog;
import com.base.mob.service.IService;
import com.base.mob.task.mark.ATaskMark;
import com.base.mob.tracker.AInvokeTracker;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AServiceWrapper{
	public static final String TAG = AServiceWrapper.class.getSimpleName();
	protected AMApplication imContext;
	/**
	 * Cache from method name to Method, filled on first use by getMethod.
	 */
	protected Map<String, Method> methodMap = new HashMap<String, Method>();
	protected IService service;

	public AServiceWrapper(AMApplication imContext,IService service) {
		this.imContext = imContext;
		this.service = service;
	}

	public void shutdownHttpConnect(){
		
	}
	
	/**
	 * 接管相同任务，接管后，将等待结果返回
	 * 返回原来启动任务的AsyncOperation实例
	 * 如果返回null,说明应该是之前的任务已经完成了
	 * @param resultReceiver
	 * @param taskMark
	 * @return
	 */
	public static AsyncOperation forceTakeoverTask(IResultReceiver resultReceiver, ATaskMark taskMark){
		MLog.i(false, TAG, "force take over com.hiapk.play.mob.task: " + taskMark);
		return takeoverExistTask(resultReceiver, taskMark);
	}
	
	/**
	 * 取消解除任务和接收者的绑定，不需要任务结果了
	 * 如果任务已经完成返回null
	 * @param taskMark
	 * @return
	 */
	public static AsyncOperation forceDiscardReceiveTask(ATaskMark taskMark){
		AsyncOperation asysnTask = AsyncOperation.getTaskByMark(taskMark);
		if (asysnTask != null) {
			// The task keeps running; only its tracker's receiver is cleared, so the result is not
			// delivered to the old receiver.
			AInvokeTracker implTracker = asysnTask.getInvokeTracker();
			if (implTracker != null) {
				implTracker.setResultReceiver(null);
			}
			MLog.i(false, TAG, "++++ discard : " + taskMark);
		}else{
			MLog.i(false, TAG, "++++ not need discard : " + taskMark);
		}  
		return asysnTask;
	}
	
	public static void forceReleaseReceive(IResultReceiver iResultReceiver){
		// Iterates over a copy of the registry, and matches receivers by identity, clearing that
		// receiver from every task bound to it.
		List<AsyncOperation> list = new ArrayList<AsyncOperation>(AsyncOperation.asyncOperations());
		for (int i = 0; i < list.size(); i++) {
			AsyncOperation asysnTask = list.get(i);
			AInvokeTracker implTracker = asysnTask.getInvokeTracker();
			if (implTracker != null && implTracker.getResultReceiver() == iResultReceiver) {
				implTracker.setResultReceiver(null);
			}
		}
	}
	
	public static boolean isTaskExist(ATaskMark taskMark){
		return AsyncOperation.isTaskExist(taskMark);
	}
	
	/**
	 * Runs synchronously on the calling thread; an exception thrown by the service method arrives
	 * wrapped in InvocationTargetException.
	 */
	protected Object executeOperation(String methodName, Object...args) throws Exception{
		Method method = getMethod(methodName);
		return method.invoke(service, args);
	}
	
	/**
	 * Only builds the task and binds tracker and attach; the caller still has to start it with
	 * excuteOperate.
	 */
	protected AsyncOperation wraperOperation(AInvokeTracker implTracker, ATaskMark taskMark,String methodName, Object attach){
		Method method = getMethod(methodName);
		AsyncOperation asysnOperate = new AsyncOperation(taskMark, method);
		asysnOperate.setInvokeTracker(implTracker);
		asysnOperate.setAttach(attach);
		return asysnOperate;
	}
	
	/**
	 * Matches by name only, so if the service has overloads, whichever one getMethods lists first
	 * is cached and used from then on.
	 */
	private Method getMethod(String methodName){
		Method method = this.methodMap.get(methodName);
		if (method == null){
			Method[] methods = service.getClass().getMethods();
			for (Method tempMethod : methods) {
				if (tempMethod.getName().equals(methodName)) {
					method = tempMethod;
					this.methodMap.put(methodName, method);
					break;
				}
			}
		}
		if (method == null) {
			// NoSuchMethodError is an Error, so callers that catch Exception do not catch it.
			throw new NoSuchMethodError("unknow method : " + methodName);
		}
		return method;
	}
	

	protected static void stopAsyncOperate(ATaskMark taskMark) {
		AsyncOperation asysnTask = AsyncOperation.getTaskByMark(taskMark);
		if (asysnTask != null) {
			asysnTask.clearAsysnTask(true);
		}
	}

	/**
	 * 任务存在则更改resultReceiver
	 * @param resultReceiver
	 * @param taskMark
	 */
	protected static AsyncOperation takeoverExistTask(IResultReceiver resultReceiver, ATaskMark taskMark) {
		AsyncOperation asysnTask = AsyncOperation.getTaskByMark(taskMark);
		if (asysnTask != null) {
			AInvokeTracker implTracker = asysnTask.getInvokeTracker();
			// The receiver is replaced only when it differs; null is returned when no task has
			// this mark.
			if (implTracker != null && implTracker.getResultReceiver() != resultReceiver) {
				implTracker.setResultReceiver(resultReceiver);
			}
			MLog.i(false, TAG, "!!!! taskover : " + taskMark);
		} else {
			MLog.i(false, TAG, "!!!! not need taskover : " + taskMark);
		}
		return asysnTask;
	}

	

}
