/*
 * Chooses, for each domain, which server address requests should use. It keeps one current
 * AddressInfo per domain and a list of candidate addresses to test against it. Candidates come
 * from the bundled address config on the first start and from the database after that, and
 * writeCandidateAddressList replaces both copies. Callers fetch the current entry with
 * getCurrentAddressInfo and pass it to checkBestAddressInfo. At most every two hours, or after
 * resetAddressMark, that method hands the candidates to ServiceChecker and copies the winner's
 * address, host binding, nice value and delay into that same shared entry. Each map is guarded by
 * locking on the map itself, and each current entry by locking on the entry.
 */
package com.base.mob;

import com.base.mob.bean.AddressConfig;
import com.base.mob.service.AHttpRequestService;
import com.base.mob.service.ServiceChecker;
import com.base.mob.service.ServiceChecker.AddressInfo;
import com.base.mob.store.MobDAO;
import com.base.mob.store.SharedPrefManager;
import com.base.mob.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

public class AddressManager {
    protected final String TAG = AddressManager.class.getSimpleName();

    /** 检测服务器地址间隔时间 */
    private static final long CHECK_NET_CONNECT_INFO_TIME = 2 * 60 * 60 * 1000;

    private AMApplication imContext;

    private String domain;
    private String baseServiceDomain;
    private String apiServiceDomain;

    /**
     * Filled lazily by getCurrentAddressInfo. Its entries are shared objects that
     * checkBestAddressInfo changes in place, so a caller holding one sees later updates.
     */
    private final HashMap<String, AddressInfo> currentAddressMap = new HashMap<String, AddressInfo>();
    /**
     * Maps each domain to its candidate list. It is read only under its own lock, and callers
     * receive copies.
     */
    private final HashMap<String, List<AddressInfo>> candidateAddressMap = new HashMap<String, List<AddressInfo>>();;

    public AddressManager(AMApplication imContext, String domain,
            String baseServiceDomain, String apiServiceDomain) {
        super();
        this.imContext = imContext;
        this.domain = domain;
        this.baseServiceDomain = baseServiceDomain;
        this.apiServiceDomain = apiServiceDomain;

        initAddressInfo();
    }

    private void initAddressInfo() {
        HashMap<String, ArrayList<AddressInfo>> candidateAddressMapFormStore = null;

        SharedPrefManager sharedPrefManager = imContext.getSharedPrefManager();

        boolean isLoadedCandidateIPFromConfig = sharedPrefManager
                .getLoadedCandidateIPFromConfig();

        MobDAO mobDAO = imContext.getMobDAO();
        // The flag is written before the config is read, so later starts take this branch even
        // when the config was null or the insert below failed.
        if (isLoadedCandidateIPFromConfig) {
            // 如果已经从config文件中读取到IP,则不会再进行这个操作,使用旧数据

            try {
                // A failed read leaves the map null, so no candidates are loaded and every domain
                // skips candidate probing.
                candidateAddressMapFormStore = mobDAO
                        .getAllCandidateAddressInfos();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // 首次加载，将获取IP地址的字段标识为true
            sharedPrefManager.setLoadedCandidateIPFromConfig(true);

            // 将配置中的地址当做初始化候选地址，并写入数据库，用于后续测速
            AddressConfig addressConfig = imContext.getPreConfigManager()
                    .getAddressConfig();
            if (addressConfig != null) {
                candidateAddressMapFormStore = addressConfig.getAddressMap();

                if (candidateAddressMapFormStore != null) {
                    try {
                        // The table is cleared first so that the config's addresses replace,
                        // rather than add to, any stored rows.
                        mobDAO.clearCandidateAddressInfo();
                        mobDAO.insertCandidateAddressInfoMap(candidateAddressMapFormStore);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // A null or empty result leaves candidateAddressMap empty.
        if (candidateAddressMapFormStore != null
                && !candidateAddressMapFormStore.isEmpty()) {
            candidateAddressMap.putAll(candidateAddressMapFormStore);
        }
    }

    /**
     * Never returns null. An unseen domain gets a new entry, which is stored and handed to every
     * later caller for that domain.
     */
    public AddressInfo getCurrentAddressInfo(String domain) {
        // Double-checked lookup: both reads hold the lock, and the second one makes sure only one
        // AddressInfo is created per domain.
        AddressInfo currentAddressInfo;
        synchronized (currentAddressMap) {
            currentAddressInfo = currentAddressMap.get(domain);
        }
        if (currentAddressInfo == null) {
            synchronized (currentAddressMap) {
                currentAddressInfo = currentAddressMap.get(domain);
                if (currentAddressInfo == null) {
                    // The second argument is the slot that checkBestAddressInfo fills with the
                    // first candidate's check parameter when it is empty.
                    currentAddressInfo = new AddressInfo(domain, "", domain,
                            1, false);
                    currentAddressMap.put(domain, currentAddressInfo);

                    MLog.v(false, TAG, "init addressInfo, domain: " + domain);
                }
            }
        }
        return currentAddressInfo;
    }

    public void checkBestAddressInfo(AddressInfo currentAddressInfo,
            AHttpRequestService requestService) {
        // This first test takes no lock, so most calls return without touching the entry's
        // monitor.
        long intervalCheckTime = System.currentTimeMillis()
                - currentAddressInfo.getCheckTime();

        boolean isNeedRecheck = (intervalCheckTime > CHECK_NET_CONNECT_INFO_TIME)
                || currentAddressInfo.isRecheck();

        if (isNeedRecheck) {
            // Works on a copy, so inserting the current domain below does not change the stored
            // candidates. A null or empty list skips probing altogether.
            List<AddressInfo> addressInfos = getCandidateAddressCopyList(currentAddressInfo
                    .getDomain());

            if (addressInfos != null && addressInfos.size() > 0) {
                // Locking the entry lets only one thread probe a domain at a time. Threads that
                // waited then see the fresh check time in the repeated test and return without
                // probing again.
                synchronized (currentAddressInfo) {
                    // 双重检查
                    intervalCheckTime = System.currentTimeMillis()
                            - currentAddressInfo.getCheckTime();

                    isNeedRecheck = (intervalCheckTime > CHECK_NET_CONNECT_INFO_TIME)
                            || currentAddressInfo.isRecheck();
                    if (isNeedRecheck) {
                        MLog.v(false,
                                TAG,
                                "==============================================\n"
                                        + "synchronized, currentAddressInfo: "
                                        + currentAddressInfo
                                        + "\nintervalCheckTime: "
                                        + intervalCheckTime);
                        try {
                            // A fresh entry from getCurrentAddressInfo has an empty check
                            // parameter. It borrows the first candidate's, so the entries built
                            // below carry one.
                            if (StringUtil.isEmptyString(currentAddressInfo
                                    .getCheckParam())) {
                                currentAddressInfo
                                        .setCheckParam(addressInfos.get(0)
                                                .getCheckParam());
                            }

                            // 将当前可用地址插入最前面,供比较权重
                            addressInfos.add(
                                    0,
                                    new AddressInfo(currentAddressInfo
                                            .getDomain(), currentAddressInfo
                                            .getCheckParam(),
                                            currentAddressInfo.getDomain(),
                                            1, false));
                            // A second identical entry goes at index 1. With three candidates, for
                            // example, the checker receives five entries, and the first two are
                            // the current domain.
                            addressInfos.add(
                                    1,
                                    new AddressInfo(currentAddressInfo
                                            .getDomain(), currentAddressInfo
                                            .getCheckParam(),
                                            currentAddressInfo.getDomain(),
                                            1, false));

                            ServiceChecker serviceChecker = new ServiceChecker(
                                    requestService);
                            AddressInfo checkResult = serviceChecker
                                    .checkServiceAddress(addressInfos);

                            // With a null result, or with an exception above, the entry keeps its
                            // previous address and timing values.
                            if (checkResult != null) {
                                currentAddressInfo.setAddress(checkResult
                                        .getAddress());
                                currentAddressInfo.setBindHost(checkResult
                                        .isBindHost());
                                currentAddressInfo.setNice(checkResult
                                        .getNice());
                                currentAddressInfo.setDelayTime(checkResult
                                        .getDelayTime());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // This is set even when the probe failed or found nothing, so the next
                        // probe waits another two hours unless resetAddressMark runs first.
                        currentAddressInfo
                                .setCheckTime(System.currentTimeMillis());
                        currentAddressInfo.setRecheck(false);

                        MLog.v(false, TAG, "checkResult: "
                                + currentAddressInfo
                                + "\n++++++++++++++++++++++++++++++++++++++++++++++");
                    }
                }
            }
        }
    }

    /**
     * 将所有当前地址标记为需要重新检测
     */
    public void resetAddressMark() {
        // Only entries already created by getCurrentAddressInfo are flagged.
        synchronized (currentAddressMap) {
            Set<Entry<String, AddressInfo>> entrys = currentAddressMap
                    .entrySet();
            for (Entry<String, AddressInfo> entry : entrys) {
                entry.getValue().setRecheck(true);
            }

        }
        MLog.v(false, TAG, "resetAddressMark-------------------------");
    }

    /**
     * 查看该域名是否有候选地址，没有的话则屏蔽候选地址提速操作
     * 
     * @param domain
     */
    public boolean isDomainNeedCheckCandidate(String domain) {
        synchronized (candidateAddressMap) {
            List<AddressInfo> list = candidateAddressMap.get(domain);
            // A missing domain and an empty list both count as having no candidates.
            if (list != null && list.size() != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * 从候选IP地址中获得一份拷贝,线程同步
     * 
     * @param domain
     * @return
     */
    private List<AddressInfo> getCandidateAddressCopyList(String domain) {
        synchronized (candidateAddressMap) {
            List<AddressInfo> addressInfos = candidateAddressMap.get(domain);
            List<AddressInfo> copyList = null;
            // Returns null, not an empty list, when the domain has no entry.
            if (addressInfos != null) {
                // The new list shares its AddressInfo objects with the stored list; only the list
                // itself is separate.
                copyList = new ArrayList<AddressInfo>(addressInfos);
            }
            return copyList;
        }
    }

    public void writeCandidateAddressList(
            HashMap<String, ArrayList<AddressInfo>> addressMap) {
        synchronized (candidateAddressMap) {
            try {
                // Memory is replaced before the database. If a database call throws, the new
                // candidates stay in memory and the exception is only printed. A null map throws
                // at putAll after clear(), which leaves no candidates in memory.
                candidateAddressMap.clear();
                candidateAddressMap.putAll(addressMap);

                MobDAO mobDAO = imContext.getMobDAO();
                mobDAO.clearCandidateAddressInfo();
                mobDAO.insertCandidateAddressInfoMap(addressMap);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getDomain() {
        return domain;
    }

    public String getBaseServiceDomain() {
        return baseServiceDomain;
    }

    public String getApiServiceDomain() {
        return apiServiceDomain;
    }

}
