package com.base.mob;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of beans: one per class, made by createBean on first request.
 */
public abstract class ABeanManager {
	protected AMApplication imContext;
	private final Map<Class<?>, Object> beanMap = new HashMap<Class<?>, Object>();

	public ABeanManager(AMApplication imContext) {
		this.imContext = imContext;
	}

	/**
	 * createBean may ask for other beans; a null from it is not kept, so the next call asks again.
	 */
	@SuppressWarnings("unchecked")
	protected synchronized <T> T getBean(Class<T> cls) {
		// The lock is reentrant, so createBean may call getBean for other beans on this same
		// thread while the lock is held.
		T bean = (T) beanMap.get(cls);
		if (bean == null) {
			bean = createBean(cls, cls.getName());
			if (bean != null) {
				beanMap.put(cls, bean);
			}
		}
		return bean;
	}

	/**
	 * A new bean of cls, or null for a class this manager does not make.
	 */
	protected abstract <T> T createBean(Class<T> cls, String mark);
}
