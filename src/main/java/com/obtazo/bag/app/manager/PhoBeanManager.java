/*
 * Supplies the app's service and manager objects by class: createBean compares the requested class
 * by identity and builds the matching instance, handing any class not listed back to the base
 * manager, and each typed getter below goes through getBean. Several constructors fetch their own
 * dependencies through those getters. Building a PhoServiceWrapper therefore asks for
 * PhoLocalService, which asks for PhoHttpService, which asks for PhoProtocolFactory. The
 * application passed to the constructor is given to each object that takes a context.
 */
package com.obtazo.bag.app.manager;

import com.base.mob.AddressManager;
import com.base.mob.MobBeanManager;
import com.obtazo.bag.app.CardApplication;
import com.obtazo.bag.app.bean.PhoContextConfig;
import com.obtazo.bag.app.cache.PhoRawCache;
import com.obtazo.bag.app.service.impl.PhoHttpService;
import com.obtazo.bag.app.service.impl.PhoLocalService;
import com.obtazo.bag.app.service.impl.PhoProtocolFactory;
import com.obtazo.bag.app.task.PhoServiceWrapper;
import com.obtazo.bag.app.task.PhoTaskMarkPool;

public class PhoBeanManager extends MobBeanManager
{
	/**
	 * Typed as CardApplication, which is the type the constructors in createBean receive.
	 */
	private CardApplication imContext;

	public PhoBeanManager(CardApplication imContext)
	{
		super(imContext);
		this.imContext = imContext;
	}

	@Override
	protected <T> T createBean(Class<T> injectServiceImp, String instanceName)
	{
		// Uses == on Class objects, so only the exact class matches and a subclass falls through
		// to the base implementation; each unchecked cast holds because the branch builds the very
		// class it tested.
		if (PhoTaskMarkPool.class == injectServiceImp)
		{
			return (T) new PhoTaskMarkPool();
		}
		if (PhoServiceWrapper.class == injectServiceImp)
		{
			return (T) new PhoServiceWrapper(imContext, getPhoLocalService());
		}
		if (PhoHttpService.class == injectServiceImp)
		{
			return (T) new PhoHttpService(imContext, getPhoProtocolFactory());
		}
		if (PhoProtocolFactory.class == injectServiceImp)
		{
			return (T) new PhoProtocolFactory();
		}
		if (PhoContextConfig.class == injectServiceImp)
		{
			return (T) new PhoContextConfig();
		}
		if (PhoLocalService.class == injectServiceImp)
		{
			// Argument order here is service first, then context, unlike the other constructors in
			// this method.
			return (T) new PhoLocalService(getPhoHttpService(), imContext);
		}
		if (PhoManager.class == injectServiceImp)
		{
			return (T) new PhoManager(imContext);
		}
		if (PhoSharedPrefManager.class == injectServiceImp)
		{
			return (T) new PhoSharedPrefManager(imContext);
		}
		if (NotifyManager.class == injectServiceImp)
		{
			return (T) new NotifyManager(imContext);
		}
		if (PhoRawCache.class == injectServiceImp)
		{
			return (T) new PhoRawCache();
		}
		if (AuthManager.class == injectServiceImp)
		{
			return (T) new AuthManager(imContext);
		}

		// instanceName is not looked at by any branch above; it only reaches the base
		// implementation.
		return super.createBean(injectServiceImp, instanceName);
	}

	@Override
	public AddressManager createAddressManager()
	{
		return null;
	}

	public PhoTaskMarkPool getPhoTaskMarkPool()
	{
		return getBean(PhoTaskMarkPool.class);
	}

	public PhoServiceWrapper getPhoServiceWrapper()
	{
		return getBean(PhoServiceWrapper.class);
	}

	public PhoSharedPrefManager getPhoSharedPrefManager()
	{
		return getBean(PhoSharedPrefManager.class);
	}

	public PhoContextConfig getPhoContextConfig()
	{
		return getBean(PhoContextConfig.class);
	}

	public PhoHttpService getPhoHttpService()
	{
		return getBean(PhoHttpService.class);
	}

	public PhoLocalService getPhoLocalService()
	{
		return getBean(PhoLocalService.class);
	}

	public PhoProtocolFactory getPhoProtocolFactory()
	{
		return getBean(PhoProtocolFactory.class);
	}

	public PhoManager getPhoManager()
	{
		return getBean(PhoManager.class);
	}

	public NotifyManager getNotifyManager()
	{
		return getBean(NotifyManager.class);
	}

	public PhoRawCache getPhoRawCache()
	{
		return getBean(PhoRawCache.class);
	}

	public AuthManager getAuthManager()
	{
		return getBean(AuthManager.class);
	}
}
