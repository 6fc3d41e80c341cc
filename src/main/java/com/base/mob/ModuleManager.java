package com.base.mob;

import com.base.mob.bean.ModuleConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the modules named by their ModuleConfig: at once, or on first use when delayed.
 */
public class ModuleManager {
	public static final String TAG = ModuleManager.class.getSimpleName();
	private AMApplication imContext;
	private Map<String, ModuleConfig> configMap = new HashMap<String, ModuleConfig>();
	private Map<String, AModule> moduleMap = new HashMap<String, AModule>();

	public ModuleManager(AMApplication imContext) {
		this.imContext = imContext;
	}

	public synchronized void registerModule(String moduleMark, ModuleConfig config) {
		configMap.put(moduleMark, config);
		// A delayed module is only recorded here; the first getModule for it builds it.
		if (!config.isDelay()) {
			getModule(moduleMark);
		}
	}

	/**
	 * The module, built first (after the modules it depends on) when needed; null when it is unknown
	 * or cannot be built.
	 */
	public synchronized AModule getModule(String moduleMark) {
		AModule module = moduleMap.get(moduleMark);
		ModuleConfig config = configMap.get(moduleMark);
		if (module == null && config != null) {
			try {
				// Dependencies are built first; one that fails is logged inside its own getModule
				// and returns null, and this module is still built.
				for (String depend : config.getDependModules()) {
					getModule(depend);
				}
				module = (AModule) Class.forName(config.getClassName())
						.getConstructor(AMApplication.class, String.class).newInstance(imContext, moduleMark);
				module.buildModule();
				// Stored only after buildModule returns, so a failed build is tried again on the
				// next request.
				moduleMap.put(moduleMark, module);
				imContext.registerSubHandler(module);
			} catch (Exception e) {
				MLog.w(false, TAG, "build module " + moduleMark + " failed: " + e);
				e.printStackTrace();
				module = null;
			}
		}
		return module;
	}

	/**
	 * A copy holding the built modules.
	 */
	public synchronized Map<String, AModule> getModuleMapView() {
		return new HashMap<String, AModule>(moduleMap);
	}
}
