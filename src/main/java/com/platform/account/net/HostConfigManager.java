/*
 * Keeps per-host domain mappings both in memory, through AppContext, and on disk, through
 * NetPrefs. loadHostConfig uses a cached ServerHostMap while its refresh window lasts; otherwise
 * it fetches a DynamicHostResponse from CloudRepository, saves the response JSON and the fetch
 * time, and registers the parsed map. restoreHostConfigs rebuilds in-memory entries at startup
 * from those saved preferences, so both methods depend on the same keys and the same minute-based
 * expiry rule.
 */
package com.platform.account.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.platform.account.net.app.ServerHostMap;
import com.platform.account.net.log.CloudNetLog;
import com.platform.account.net.netrequest.bean.DynamicHostResponse;
import com.platform.account.net.netrequest.repository.CloudRepository;
import com.platform.account.net.utils.NetPrefs;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;

public abstract class HostConfigManager {
    /**
     * Returns null when the mapping parses to an empty map, for example "{}" or malformed JSON, so
     * callers skip that response.
     */
    private static ServerHostMap createHostConfig(DynamicHostResponse hostResponse, long preSuccessTime) {
        Map hostConfigMap = parseCountryDomainMapping(hostResponse.getCountryDomainMapping());
        CloudNetLog.info("HostConfigManager", "createHostConfig, host config map = " + hostConfigMap);
        if (hostConfigMap.isEmpty()) {
            return null;
        } else {
            return new ServerHostMap(hostConfigMap, hostResponse.getRefreshInterval(), preSuccessTime);
        }
    }

    /**
     * restoreHostConfigs finds saved responses by this prefix and strips it to recover the host
     * string exactly as it was passed to loadHostConfig.
     */
    private static String hostConfigKey(String host) {
        return "key_host_config_" + host;
    }

    private static String preSuccessTimeKey(String host) {
        return "key_pre_success_time_" + host;
    }

    /**
     * The in-memory key: scheme and host only, as AppContext.getHostConfig looks it up.
     */
    private static String hostMapKey(String host) {
        // Must match the normalization in AppContext.getHostConfig, or lookups would miss the maps
        // stored here.
        HttpUrl httpUrl = HttpUrl.parse(host);
        return httpUrl == null ? host : new HttpUrl.Builder().host(httpUrl.host()).scheme(httpUrl.scheme()).build().toString();
    }


    /**
     * Every NetPrefs read here passes AppContext.getContext(), so AppContext.init must run first.
     */
    public static void restoreHostConfigs() {
        Map hostConfigMap = NetPrefs.getAll(AppContext.getContext());
        Iterator iterator = hostConfigMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (entry.getKey() == null) {
                continue;
            }
            if (!((String) entry.getKey()).startsWith("key_host_config_")) {
                continue;
            }
            String host = ((String) entry.getKey()).substring("key_host_config_".length());
            String hostConfigContent = (String) entry.getValue();
            if (TextUtils.isEmpty(hostConfigContent)) {
                CloudNetLog.info("HostConfigManager", "init, hostConfigContent is null or empty");
                continue;
            }
            Gson gson = new Gson();
            Type type = new TypeToken<DynamicHostResponse>() {
            }.getType();
            DynamicHostResponse dynamicHost = null;
            try {
                dynamicHost = (DynamicHostResponse) gson.fromJson(hostConfigContent, type);
            } catch (Exception e) {
                CloudNetLog.info("HostConfigManager", "init, exception = " + e.getMessage());
            }
            if (dynamicHost == null) {
                CloudNetLog.info("HostConfigManager", "init, dynamicHost is null");
                continue;
            }
            // A missing time reads as 0, which makes the elapsed span the entire epoch time, so
            // such an entry is almost always treated as expired.
            long preSuccessTimeMillis = NetPrefs.getLong(AppContext.getContext(), preSuccessTimeKey(host), 0);
            long currentTimeMillis = System.currentTimeMillis();
            long intervalInSecond = (currentTimeMillis - preSuccessTimeMillis) / 1000;
            CloudNetLog.info("HostConfigManager", "init, currentTimeMillis is: " + currentTimeMillis);
            CloudNetLog.info("HostConfigManager", "init, preSuccessTimeMillis is: " + preSuccessTimeMillis);
            CloudNetLog.info("HostConfigManager", "init, intervalInSecond is: " + intervalInSecond);
            // The refresh interval is in minutes: with 30 the limit is 1800 s, so an entry saved
            // 20 minutes (1200 s) ago is restored and one saved 31 minutes (1860 s) ago is
            // skipped.
            if (intervalInSecond > 60L * dynamicHost.getRefreshInterval()) {
                CloudNetLog.info("HostConfigManager", "init, dynamic host is expired");
                continue;
            }
            CloudNetLog.info("HostConfigManager", "init, dynamic host is not expired");
            if (TextUtils.isEmpty(dynamicHost.getCountryDomainMapping())) {
                CloudNetLog.info("HostConfigManager", "init, dynamicHost.getCountryDomainMapping() is null or empty");
                continue;
            }
            // Passing the stored time instead of now keeps the refresh window anchored to the
            // original fetch.
            ServerHostMap hostConfig = createHostConfig(dynamicHost, preSuccessTimeMillis);
            if (hostConfig == null) {
                continue;
            }
            AppContext.putHostConfig(hostMapKey(host), hostConfig);
        }
    }


    /**
     * Returns true when an unexpired map is already in memory or a fetch succeeds, and false for
     * an empty response, an empty mapping or any caught exception.
     */
    public static boolean loadHostConfig(String host) {
        try {
            ServerHostMap hostMap = AppContext.getHostConfig(host);
            if (hostMap != null) {
                CloudNetLog.info("HostConfigManager", "loadHostConfig, host config is in memory");
                long currentTimeMillis = System.currentTimeMillis();
                long preSuccessTimeMillis = hostMap.getExpireTime();
                long intervalInSecond = (currentTimeMillis - preSuccessTimeMillis) / 1000;
                CloudNetLog.info("HostConfigManager", "loadHostConfig, currentTimeMillis is: " + currentTimeMillis);
                CloudNetLog.info("HostConfigManager", "loadHostConfig, preSuccessTime is: " + preSuccessTimeMillis);
                CloudNetLog.info("HostConfigManager", "loadHostConfig, intervalInSecond is: " + intervalInSecond);
                // Elapsed seconds since getExpireTime() are compared with 60 times getTimestamp(),
                // the same minute-based rule restoreHostConfigs uses; an expired entry falls
                // through to a new fetch.
                if (intervalInSecond > 60L * hostMap.getTimestamp()) {
                    CloudNetLog.info("HostConfigManager", "loadHostConfig, dynamic host is expired");
                } else {
                    CloudNetLog.info("HostConfigManager", "loadHostConfig, dynamic host is not expired");
                    return true;
                }
            } else {
                CloudNetLog.info("HostConfigManager", "loadHostConfig, host config is not in memory");
            }
            DynamicHostResponse response = CloudRepository.getDynamicHostConfig(host);
            // Empty content is rejected here; content that parses to an empty map is rejected by
            // createHostConfig below.
            if (response == null || TextUtils.isEmpty(response.getCountryDomainMapping())) {
                CloudNetLog.info("HostConfigManager", "loadHostConfig, response is null or country domain content is empty");
                return false;
            }
            long preSuccessTimeMillis = System.currentTimeMillis();
            CloudNetLog.info("HostConfigManager", "loadHostConfig, preSuccessTimeMillis is: " + preSuccessTimeMillis);
            hostMap = createHostConfig(response, preSuccessTimeMillis);
            if (hostMap == null) {
                CloudNetLog.info("HostConfigManager", "loadHostConfig, hostConfig is null");
                return false;
            }
            // Saves to disk before updating memory, using the raw host as the disk key while
            // memory uses hostMapKey.
            saveHostConfig(host, response, preSuccessTimeMillis);
            AppContext.putHostConfig(hostMapKey(host), hostMap);
            return true;
        } catch (Exception e) {
            CloudNetLog.info("HostConfigManager", "loadHostConfig, exception = " + e.getMessage());
            return false;
        }
    }

    private static Map parseCountryDomainMapping(String content) {
        // When parsing succeeds, Gson's own map replaces this one, so the concurrent map is
        // returned only for empty content or a parse failure.
        Map map = new ConcurrentHashMap();
        if (!TextUtils.isEmpty(content)) {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<Map<String, String>>() {
                }.getType();
                map = (Map) gson.fromJson(content, type);
            } catch (Exception e) {
                CloudNetLog.error("HostConfigManager", e.toString());
            }
        }
        return map;
    }

    /**
     * Stores the whole response, not just the mapping, so restoreHostConfigs can read the refresh
     * interval again.
     */
    private static void saveHostConfig(String host, DynamicHostResponse dynamicHostResponse, long preSuccessTimeMillis) {
        if (dynamicHostResponse != null) {
            Gson gson = new Gson();
            NetPrefs.putString(AppContext.getContext(), hostConfigKey(host), gson.toJson(dynamicHostResponse));
            NetPrefs.putLong(AppContext.getContext(), preSuccessTimeKey(host), preSuccessTimeMillis);
        }
    }
}
