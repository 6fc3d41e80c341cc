package com.base.mob.bean;

import java.util.ArrayList;

/**
 * One module of modules.json: its key, its class, whether it is built only on first use, and the
 * modules built before it.
 */
public class ModuleConfig {
	private String moduleName;
	private String className;
	private boolean delay;
	/**
	 * Starts empty and is never replaced, so getDependModules does not return null.
	 */
	private ArrayList<String> dependModules = new ArrayList<String>();

	public ModuleConfig(String moduleName, String className) {
		this.moduleName = moduleName;
		this.className = className;
	}

	public String getModuleName() {
		return moduleName;
	}

	public String getClassName() {
		return className;
	}

	public boolean isDelay() {
		return delay;
	}

	public void setDelay(boolean delay) {
		this.delay = delay;
	}

	/**
	 * The list itself, not a copy: adding to it changes what is built first.
	 */
	public ArrayList<String> getDependModules() {
		return dependModules;
	}

	public void addDependModule(String moduleName) {
		dependModules.add(moduleName);
	}
}
