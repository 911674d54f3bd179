/*
 * Keeps a process-wide map from a key to a DomainMapping of host URLs, plus the current region,
 * and resolves the active host from them. ensureHostConfig fills the map for a key in one of three
 * ways: from memory if the key is present, from HostConfigStore if the stored copy is within its
 * refresh interval, or else through a blocking network request. saveHostConfig writes the result
 * of that request to both memory and the store. getHostUrl returns a host only after setHostKey
 * has chosen a key that has been loaded; otherwise it returns an empty string.
 */
package com.oplus.account.netrequest.mgr;

import android.content.Context;
import android.util.Log;

import com.oplus.account.netrequest.bean.AcGetInitHostResponse;
import com.oplus.account.netrequest.bean.ApiResponse2;
import com.oplus.account.netrequest.bean.DomainMapping;
import com.oplus.account.netrequest.intercepter.TimeProvider;
import com.oplus.account.netrequest.service.AcInnerRequestService;
import com.oplus.account.netrequest.utils.HostConfigStore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Response;

public class HostConfigMgr {

    /**
     * Volatile, so a key set on one thread is seen by getHostUrl on another.
     */
    private volatile String hostKey;

    /**
     * Keyed by sn, with DomainMapping values; shared by all callers of the singleton.
     */
    private ConcurrentHashMap hostConfigCache = new ConcurrentHashMap<>();

    private String region;

    /**
     * The holder defers creating the singleton until getInstance first runs, and class
     * initialisation makes that creation happen once.
     */
    private static abstract class HostConfigMgrHolder {
        public static HostConfigMgr INSTANCE = new HostConfigMgr();
    }

    private HostConfigMgr() {
    }

    public static HostConfigMgr getInstance() {
        return HostConfigMgrHolder.INSTANCE;
    }

    /**
     * Calls execute(), so it blocks the calling thread. It returns true only when all of these
     * hold: HTTP 200, a non-null body whose own code is 200, non-null data, and a non-empty host
     * map. Any exception is logged and yields false, with the cache left untouched.
     */
    private boolean requestHostConfig(Context context, String sn) {
        // 构造Service
        RequestManager requestManager = RequestManager.getInstance();
        AcInnerRequestService service = (AcInnerRequestService) requestManager.createService(AcInnerRequestService.class);

        // 请求
        try {
            Response response = service.requestInitHostConfig().execute();
            // 状态处理
            if (200 != response.code()) {
                return false;
            }
            if (response.body() == null) {
                return false;
            }
            ApiResponse2 body = (ApiResponse2) response.body();
            if (200 != body.code) {
                return false;
            }
            Object data = body.data;
            if (data == null) {
                return false;
            }
            AcGetInitHostResponse respData = (AcGetInitHostResponse) data;
            if (respData.hostUrlMap == null || respData.hostUrlMap.isEmpty()) {
                return false;
            }
            // 缓存Host
            saveHostConfig(context, sn, respData.region, respData.hostUrlMap);
            // 缓存刷新周期
            HostConfigStore.getInstance(context).setRefreshInterval(respData.refreshInterval);

            return true;
        } catch (Exception e) {
            Log.e("AcHostConfigMgr", e.getMessage());
        }
        return false;
    }

    public String getHostUrl() {
        if (!hostConfigCache.containsKey(hostKey)) {
            return "";
        } else {
            DomainMapping hostMapping = (DomainMapping) hostConfigCache.get(hostKey);
            return hostMapping.resolve(region);
        }
    }

    public boolean ensureHostConfig(Context context, String sn) {
        // 缓存是否存在
        if (hostConfigCache.containsKey(sn)) {
            return true;
        }

        // 是否过期
        long expire1 = HostConfigStore.getInstance(context).getLastUpdateTime();
        long expire2 = HostConfigStore.getInstance(context).getRefreshInterval();
        long absoluteExpire = TimeProvider.currentTimeMillis() - expire1;
        // Example: saved at 1000 with interval 500. At now 1400 the age is 400, so the stored
        // mapping is reused; at 1600 the age is 600, so a request is made. An age of zero or less,
        // as after the clock moves back, also forces a request.
        boolean needUpdate = absoluteExpire <= 0 || absoluteExpire > expire2;
        if (!needUpdate) {
            // 直接加载
            String hostJson = HostConfigStore.getInstance(context).getHostMapping(sn);
            DomainMapping hostMapping = DomainMapping.fromJson2(hostJson);
            hostConfigCache.put(sn, hostMapping);
            // Region is a single field, shared across all keys and overwritten by each load.
            region = HostConfigStore.getInstance(context).getRegion();
            return true;
        }

        // 去请求并缓存
        return requestHostConfig(context, sn);
    }

    public void setHostKey(String hostKey) {
        this.hostKey = hostKey;
    }

    /**
     * Memory is updated first, then the store gets the timestamp, the mapping JSON under sn, and
     * the region. The update time is not per key, so saving one key restarts the expiry window for
     * every stored mapping.
     */
    public void saveHostConfig(Context context, String sn, String region, Map hostUrlMap) {
        DomainMapping hostMapping = new DomainMapping();
        hostMapping.putAll(hostUrlMap);
        // 缓存数据
        hostConfigCache.put(sn, hostMapping);

        this.region = region;

        // 缓存写入时间
        HostConfigStore.getInstance(context).setLastUpdateTime(TimeProvider.currentTimeMillis());
        // 缓存数据
        String mappingJson = DomainMapping.toJson2(hostUrlMap);
        HostConfigStore.getInstance(context).setHostMapping(sn, mappingJson);
        // 缓存地区
        HostConfigStore.getInstance(context).setRegion(this.region);
    }
}
