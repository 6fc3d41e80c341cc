/*
 * Base Application that sets up the client only in the process whose name equals the package name;
 * other processes go to onRemoteProcessInit and leave the singleton, handler and bean manager
 * unset. In the main process, onCreate runs preInitApplication, initMApplication and
 * initPreDataLoad in turn, and sets baseDataOk only if all of them succeed. The bean manager made
 * in initMApplication backs most getters, so they need that step first. All messages go through
 * one handler on the main looper. Codes 100, 500 and 501 are handled here and other codes by
 * subHandleMessage; then every registered AMHandler and handleBusinessMessage see the message
 * unless arg1 was set to -494949.
 */
package com.base.mob;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebView;

import com.base.mob.bean.ContextConfig;
import com.base.mob.bean.DeviceConfig;
import com.base.mob.bean.ModuleConfig;
import com.base.mob.store.MobDAO;
import com.base.mob.store.SharedPrefManager;
import com.base.mob.task.IResultReceiver;
import com.base.mob.task.MobServiceWrapper;
import com.base.mob.task.MobTaskMarkPool;
import com.base.mob.task.mark.GetAddressInfoTaskMark;
import com.base.mob.util.DeviceUtil;
import com.base.mob.util.MConstants;
import com.base.mob.util.MobUtil;
import com.base.mob.util.network.NetworkInfoParser;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 所有应用程序模块的的基类.前端应用需要继承此模块分别重写initMApplication()方法和 应用程序主要初始化数据(即前台窗口需要显示的必要数据).<br>
 * 2.接管所有的程序的handler，设计了自己的MobBaseHandler.但总体的思路和Android提供的消息管理思路一致。<br>
 * 3.提供MobDAO的访问. <br>
 * 4.对设备信息(DeviceConfig)进行的维护,client可以使用此进行特性判断 <br>
 * 5.对应所有的Module(AModule)进行维护 <br>
 * 6.包含外界与client交互的底层接口MobServiceWrapper <br>
 * 7.重写 onLowMemory()提供统一的内存回收机制。
 * 
 */
public abstract class AMApplication<B extends MobBeanManager, C extends SharedPrefManager, D extends MobServiceWrapper, E extends MobTaskMarkPool, F extends ContextConfig>
        extends Application implements IResultReceiver, IAMHandlerRegister {
    public static final String TAG = AMApplication.class.getSimpleName();
    /**
     * Set only in the main process, so getInstance returns null before onCreate and in every other
     * process.
     */
    private static AMApplication mApplication = null;

    private AMApplication<B, C, D, E, F>.MobBaseHandler mHandler;

    public static AMApplication getInstance() {
        return mApplication;
    }

    private boolean baseDataOk = false;
    /**
     * 用于检测windowToken是否改变的有用的参数
     */
    private Context mWindowToken;
    protected B mBeanManager;
    private boolean isMainProcess;
    /**
     * A single random digit from 0 to 8 as text, chosen on each main-process start.
     */
    private String ts;
    /**
     * volatile so that a write in checkForLongLive is seen by the next check on another thread.
     */
    protected volatile long lastInitTimestamp;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            MLog.w(false, TAG, "################## client context initing");
            // 非主进程的获取
            String processName = getCurProcessName();
            // getCurProcessName runs while isMainProcess is still false. A process it cannot find
            // therefore falls back to the package name and is treated as the main process.
            isMainProcess = getPackageName().equals(processName);
            if(!isMainProcess) {
                MLog.w(false, TAG, processName + " process no init data");
                onRemoteProcessInit(processName);
                return;
            }
            mApplication = this;
            Random random = new Random();
            ts = String.valueOf(random.nextInt(9));
            lastInitTimestamp = System.currentTimeMillis();
            // The order matters: initMApplication creates the handler and bean manager that the
            // later steps and getDeviceConfig rely on.
            preInitApplication();
            initMApplication();
            initPreDataLoad();
            baseDataOk = true;
            MLog.w(false, TAG, "##################  init over deviceConfig: \n" + getDeviceConfig());
        } catch (Exception e) {
            e.printStackTrace();
            baseDataOk = false;
        }
        MLog.v(false, TAG, "------------------AMApplication create over");
    }

    protected abstract void onRemoteProcessInit(String processName) throws Exception;

    public String getContextRootPathName() {
        return getContextConfig().getRootPathName();
    }

    public abstract F getContextConfig();

    public FrescoManager getFrescoManager() {
        return mBeanManager.getFrescoManager();
    }

    /**
     * 获取当前进程名
     * 
     * @return 进程名
     */
    private String getCurProcessName() {
        // Finds the running process entry whose pid equals this one. The list may be null, and any
        // error leaves the name null.
        String processName = null;
        try {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
            if (appProcessList != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
                    if (appProcess.pid == pid) {
                        processName = appProcess.processName;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processName == null & !isMainProcess) {
            processName = getPackageName();
        }
        return processName;
    }

    protected void preInitApplication() {

    }

    protected void initMApplication() throws Exception {
        // 监听事件处理分发
        mHandler = new MobBaseHandler(getMainLooper());

        // Must come before initDeviceConfig, getFrescoManager and initSubModules, since each of
        // them reads from the bean manager.
        mBeanManager = createBeanManager();
        initDeviceConfig();

        checkLocalNetwork();

        initContextConfig();

        // 图片加载模块
        ImagePipelineConfig imagePipelineConfig = getFrescoManager().getImagePipelineConfig();
        // Fresco is set up after initContextConfig, using the pipeline config from the bean
        // manager's FrescoManager.
        Fresco.initialize(this, imagePipelineConfig);

        initAlarmManager();

        initSubModules();
    }

    protected abstract void initContextConfig() throws Exception;

    /**
     * 初始化client时设备设置
     * 
     * @throws Exception
     */
    protected void initDeviceConfig() throws Exception {
        // Fills the shared DeviceConfig. Telephony or package lookups that throw propagate and
        // stop onCreate's init, while a failed MAC lookup is only printed and leaves the MAC
        // unset.
        DeviceConfig deviceConfig = getDeviceConfig();
        C sharedPrefManager = getSharedPrefManager();

        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String imsi = tm.getSubscriberId();
        deviceConfig.setSimId(imsi);
        String imei = tm.getDeviceId();
        deviceConfig.setImei(imei);

        String mac = null;
        try {
            WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            mac = info.getMacAddress();
            deviceConfig.setMac(mac);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String model = android.os.Build.MODEL;
        deviceConfig.setModel(model);

        PackageManager manager = getPackageManager();
        // Falls back to version "1.0" and code 1 when no package info is returned.
        PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
        if (info != null) {
            deviceConfig.setVersion(info.versionName);
            deviceConfig.setVersionCode(info.versionCode);
        } else {
            deviceConfig.setVersion("1.0");
            deviceConfig.setVersionCode(1);
        }

        // Builds the key string by casting each int of MConstants.COMMON_DES_KEY to a char, in
        // array order.
        StringBuffer desKey = new StringBuffer();
        for (int num : MConstants.COMMON_DES_KEY) {
            char c = (char) num;
            desKey.append(c);
        }
        deviceConfig.setDesKey(desKey.toString());
        deviceConfig.setEmulator(DeviceUtil.isEmulator(this));
        String firmware = Build.VERSION.RELEASE;
        deviceConfig.setFirmware(firmware);
        int sdkVersion = Build.VERSION.SDK_INT;
        deviceConfig.setSdkVersion(sdkVersion);
        deviceConfig.setAbi(DeviceUtil.getCpuAbi());

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // For example, a 1080 by 1920 display gives "1080x1920".
        deviceConfig.setResolution(width + "x" + height);
        int density = DeviceUtil.getDensityDpi(displayMetrics);
        deviceConfig.setDensity(String.valueOf(density));

        // The uuid is made once from the IMEI and MAC and then saved, so later starts reuse the
        // stored value even if those inputs change.
        String uuid = sharedPrefManager.getUserUuid();
        if (uuid == null) {
            uuid = DeviceUtil.createUuid(this, imei, mac);
            sharedPrefManager.saveUserUuid(uuid);
        }
        deviceConfig.setUserUuid(uuid);
        deviceConfig.setOsType("android");
    }

    /**
     * 判断网络情况
     */
    public void checkLocalNetwork() {
        try {
            // Passes null, unlike parseNetworkInfo, which passes the NetworkInfo carried by
            // message 100. Failures are printed, not thrown.
            NetworkInfoParser.parserNetwork(null, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not init the alarm manager by default
     */
    protected AlarmManager initAlarmManager() {
        return null;
    }

    /**
     * Registers each ModuleConfig from the pre-config manager under its module name; a null or
     * empty list registers nothing.
     */
    private void initSubModules() throws Exception {
        PreConfigManager preConfigManager = getPreConfigManager();
        ArrayList<ModuleConfig> moduleConfigList = preConfigManager.getModuleConfigList();
        if (moduleConfigList != null && moduleConfigList.size() > 0) {
            for (ModuleConfig moduleConfig : moduleConfigList) {
                MLog.d(false, TAG, "registerModule module key:" + moduleConfig.getModuleName() + " className: "
                        + moduleConfig.getClassName());
                getModuleManager().registerModule(moduleConfig.getModuleName(), moduleConfig);
            }
        }
    }

    protected void initPreDataLoad() {

    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        if (isMainProcess) {
            if (!MobUtil.isClientProcessInFront(this)) {
                handleMobEmptyMessage(500);
            }
            doOnLowMemory();
        }
    }

    protected void doOnLowMemory() {

    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isMainProcess) {
            doOnConfigurationChanged();
        }
    }

    protected void doOnConfigurationChanged() {

    }

    public boolean isBaseDataOk() {
        return baseDataOk;
    }

    public AModule getSubModule(String moduleMark) {
        return getModuleManager().getModule(moduleMark);
    }

    /**
     * 消息会在当前线程马上执行,注意不要出现死锁情况
     * 
     * @param msg
     */
    public void handleMobMessageSync(Message msg) {
        // Does nothing while mHandler is null, which is before initMApplication or in other
        // processes. The same holds for each post method below.
        if (mHandler != null)
            mHandler.handleMessage(msg);
    }

    public void handleMobMessage(Message msg) {
        if (mHandler != null)
            mHandler.sendMessage(msg);
    }

    public void handleMobEmptyMessage(int what) {
        if (mHandler != null)
            mHandler.sendEmptyMessage(what);
    }

    public void handleMobDelayMessage(Message msg, long delayMillis) {
        if (mHandler != null)
            mHandler.sendMessageDelayed(msg, delayMillis);
    }

    public void handleMobEmptyDelayMessage(int what, long delayMillis) {
        if (mHandler != null)
            mHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    protected abstract void subHandleMessage(Message msg);

    private class MobBaseHandler extends Handler {
        /**
         * Registered handlers in dispatch order, with AModule instances first; guarded by this
         * handler's monitor.
         */
        private List<AMHandler> handlerList = new ArrayList<AMHandler>();

        public MobBaseHandler(Looper looper) {
            super(looper);
        }

        /**
         * Inserts at the first non-AModule index. For example, with [M1, M2, H1] where M is an
         * AModule, a new module goes between M2 and H1. A new plain handler also goes to index 2,
         * ahead of H1, so newer plain handlers run first.
         */
        synchronized void registeHandler(AMHandler handler) {
            int index = 0;
            for (; index < handlerList.size(); index++) {
                // AModule 处理器排在前面
                if (!(handlerList.get(index) instanceof AModule)) {
                    break;
                }
            }
            handlerList.add(index, handler);
            MLog.d(false, TAG, "registeHandler now size: " + handlerList.size());
        }

        synchronized void unregisterHandler(AMHandler handler) {
            handlerList.remove(handler);
            MLog.d(false, TAG, "unregisterHandler now size: " + handlerList.size());

        }

        @Override
        public void handleMessage(Message msg) {
            MLog.d(false, TAG, "handleMessage: " + msg);
            try {
                // Codes 100, 500 and 501 are handled here, and any other code goes to
                // subHandleMessage; in every case the message then continues to the stages below.
                switch (msg.what) {
                    case 100:
                        parseNetworkInfo(msg);
                        break;
                    case 500:
                        releaseForExist(msg);
                        break;
                    case 501:
                        updateCandidateAddressInfo();
                        break;
                    default:
                        subHandleMessage(msg);
                        break;
                }
                // 系统类事件拦截
                if (msg.arg1 != -494949) {
                    // The loop walks a copy taken under the lock, so a handler may register or
                    // unregister from inside a callback or another thread.
                    List<AMHandler> handlers;
                    synchronized (this) {
                        handlers = new ArrayList<AMHandler>(handlerList);
                    }
                    for (AMHandler handler : handlers) {
                        handler.handleMessage(msg);
                    }
                }
                // 业务拦截
                if (msg.arg1 != -494949) {
                    handleBusinessMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 处理业务类型的消息
     * 
     * @param msg
     */
    protected abstract void handleBusinessMessage(Message msg);

    protected void releaseForExist(Message msg) {
        // An override that does not set this mark lets message 500 reach the registered handlers
        // and handleBusinessMessage.
        msg.arg1 = -494949; // not dispatch to others
                            // handle this message
    }

    private void parseNetworkInfo(Message msg) {
        // Message 100 must carry a NetworkInfo in obj; any other type throws ClassCastException,
        // which handleMessage catches and prints.
        NetworkInfo networkInfo = (NetworkInfo) msg.obj;
        NetworkInfoParser.parserNetwork(networkInfo, this);
    }

    /**
     * 网络连接时更新address
     */
    private void updateAddressInfo() {
        if (NetworkInfoParser.isNetConnect(this)) {
            getAddressManager().resetAddressMark();
        }
    }

    /**
     * 6小时更新一次地址信息
     */
    private void updateCandidateAddressInfo() {
        long currentTime = System.currentTimeMillis();
        long lastTime = getSharedPrefManager().getLastUpdateCandidateAddressInfoDate();
        // 21600000 ms is 6 hours, so a last update 5 hours ago, for example, does nothing.
        if (currentTime - lastTime >= 21600000L) {
            GetAddressInfoTaskMark taskMark = getTaskMarkPool().getGetAddressInfoTaskMark();
            // The task mark from the pool is reset before it is reused for this request.
            taskMark.reinitTaskMark();
            getServiceWrapper().updateCandidateAddressInfo(null, taskMark);
        }
    }

    public void clearWebViewCache() {
        // A throwaway WebView is made only to reach clearCache, which clears the cache shared by
        // the app's WebViews and, with true, its disk files too. A WebView must be created on the
        // UI thread.
        WebView webView = new WebView(this);
        webView.clearCache(true);
    }

    public boolean checkForLongLive(boolean force) {
        long currentTimestamp = System.currentTimeMillis();
        MLog.w(false, TAG, "check(init) fo long live lastUpdate: " + lastInitTimestamp + "  currentTimestamp:"
                + currentTimestamp);
        boolean isInit = false;
        // 15 * 60 * 1000 is 900000 ms, so a call 14 minutes after the last init, for example,
        // returns false unless force is set. The timestamp is updated before the work, so a throw
        // from the task mark pool does not trigger an immediate retry.
        if (force || currentTimestamp - lastInitTimestamp >= 15 * 60 * 1000) {
            MLog.w(false, TAG, "do init for long live");
            isInit = true;
            lastInitTimestamp = currentTimestamp;
            Map<String, AModule> moduleViewMap = getModuleManager().getModuleMapView();
            for (Map.Entry<String, AModule> entry : moduleViewMap.entrySet()) {
                // Each module is wrapped on its own, so one failing initForLongLive does not skip
                // the rest.
                try {
                    entry.getValue().initForLongLive();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            getTaskMarkPool().reinitForLongLive();
        }
        return isInit;
    }

    public Context getMWindowToken() {
        return mWindowToken;
    }

    public void setMWindowToken(Context mWindowToken) {
        this.mWindowToken = mWindowToken;
    }

    @Override
    public void registerSubHandler(AMHandler handler) {
        // Needs mHandler from initMApplication. Before that, or in a non-main process, this throws
        // NullPointerException.
        mHandler.registeHandler(handler);
    }

    @Override
    public void unregisterSubHandler(AMHandler handler) {
        mHandler.unregisterHandler(handler);
    }

    protected abstract B createBeanManager();

    public B getBeanManager() {
        return mBeanManager;
    }

    public abstract C getSharedPrefManager();

    public DeviceConfig getDeviceConfig() {
        // This getter and the other bean-manager getters throw NullPointerException until
        // createBeanManager has run in initMApplication.
        return mBeanManager.getDeviceConfig();
    }

    public ModuleManager getModuleManager() {
        return mBeanManager.getModuleManager();
    }

    public PreConfigManager getPreConfigManager() {
        return mBeanManager.getPreConfigManager();
    }

    public abstract String getModulesConfigName();

    public abstract D getServiceWrapper();

    public abstract E getTaskMarkPool();

    public abstract int getClientType();

    public abstract int getClientMark();

    public String getTs() {
        return ts;
    }

    public abstract String getUserId_2();

    public abstract String getToken();

    public MobDAO getMobDAO() {
        return mBeanManager.getMobDAO();
    }

    public abstract String getAddressConfigName();

    public AddressManager getAddressManager() {
        return mBeanManager.getAddressManager();
    }

    public ClientUpdateManager getClientUpdateManager() {
        return mBeanManager.getClientUpdateManager();
    }
}
