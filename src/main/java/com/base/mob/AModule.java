package com.base.mob;

import android.os.Message;

import com.base.mob.task.ATaskMarkPool;
import com.base.mob.task.AServiceWrapper;

/**
 * A module listed in modules.json. ModuleManager builds it once and registers it as a handler of
 * the application's messages.
 */
public abstract class AModule extends AMHandler {
	protected AMApplication mContext;
	protected String moduleMark;
	private boolean built;

	public AModule(AMApplication context, String moduleMark) {
		this.mContext = context;
		this.moduleMark = moduleMark;
	}

	/**
	 * Context, then the module's beans, then its own init; a second call does nothing.
	 */
	public final synchronized void buildModule() throws Exception {
		if (!built) {
			doInitContext();
			doBuildModule();
			doInitModule();
			// Set only after all three steps return; if one throws, the next call runs all three
			// again from the start.
			built = true;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		subHandleMessage(msg);
	}

	public abstract void initForLongLive();

	protected abstract void doInitContext() throws Exception;

	protected abstract void doBuildModule() throws Exception;

	protected abstract void doInitModule() throws Exception;

	public abstract String TAG();

	public abstract ATaskMarkPool getTaskMarkPool();

	public abstract AServiceWrapper getServiceWrapper();

	protected abstract void subHandleMessage(Message msg);
}
