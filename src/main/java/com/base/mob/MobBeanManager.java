/*
 * Extends ABeanManager with a factory for this module's shared objects and typed getters for them.
 * Each getter asks the inherited getBean for a class, and createBean supplies a new instance,
 * passing the application object to those that need it.
 */
package com.base.mob;

import com.base.mob.bean.DeviceConfig;
import com.base.mob.store.MobDAO;

public abstract class MobBeanManager extends ABeanManager {

    public MobBeanManager(AMApplication imContext) {
        super(imContext);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected <T> T createBean(Class<T> cls, String mark) {
        // Classes not listed here produce null. AddressManager is the only one built through the
        // abstract createAddressManager, so each concrete subclass decides which implementation is
        // used.
        T bean = null;
        if (cls == DeviceConfig.class) {
            bean = (T) new DeviceConfig();
        } else if (cls == MobDAO.class) {
            bean = (T) new MobDAO(imContext);
        } else if (cls == PreConfigManager.class) {
            bean = (T) new PreConfigManager(imContext);
        } else if (cls == ModuleManager.class) {
            bean = (T) new ModuleManager(imContext);
        } else if (cls == AddressManager.class) {
            bean = (T) createAddressManager();
        } else if (cls == ClientUpdateManager.class) {
            bean = (T) new ClientUpdateManager(imContext);
        } else if (cls == FrescoManager.class) {
            bean = (T) new FrescoManager(imContext);
        }
        return bean;
    }

    public DeviceConfig getDeviceConfig() {
        return getBean(DeviceConfig.class);
    }


    public MobDAO getMobDAO() {
        return getBean(MobDAO.class);
    }

    public PreConfigManager getPreConfigManager() {
        return getBean(PreConfigManager.class);
    }

    public ModuleManager getModuleManager() {
        return getBean(ModuleManager.class);
    }

    public AddressManager getAddressManager() {
        return getBean(AddressManager.class);
    }

    public ClientUpdateManager getClientUpdateManager() {
        return getBean(ClientUpdateManager.class);
    }

    public FrescoManager getFrescoManager() {
        return getBean(FrescoManager.class);
    }

    public abstract AddressManager createAddressManager();


}
