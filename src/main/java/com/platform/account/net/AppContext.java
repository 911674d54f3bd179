/*
 * Holds static state shared by the networking layer: the Android Context and AppConfig set by
 * init, and a concurrent map of ServerHostMap entries keyed by scheme plus host. Other classes
 * read these through the static getters, so init has to run before code that needs the Context.
 */
package com.platform.account.net;

import android.content.Context;

import com.platform.account.net.app.AppConfig;
import com.platform.account.net.app.ServerHostMap;
import com.platform.account.net.log.CloudNetLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;

public abstract class AppContext {
    private static AppConfig appConfig;
    private static Context context;
    /**
     * Keys are normalized scheme-and-host strings, and ConcurrentHashMap rejects null keys and
     * values, so both put and get check for null first.
     */
    private static Map hostConfigs = new ConcurrentHashMap();

    public static AppConfig getAppConfig() {
        return appConfig;
    }

    public static Context getContext() {
        return context;
    }

    public static ServerHostMap getHostConfig(String host) {
        if (null == host) {
            return null;
        }
        try {
            HttpUrl httpUrl = HttpUrl.parse(host);
            if (httpUrl != null) {
                host = new HttpUrl.Builder().host(httpUrl.host()).scheme(httpUrl.scheme()).build().toString();
            }
        } catch (Exception e) {
            CloudNetLog.warn("AppContext", "exception = " + e.getMessage());
        }
        return (ServerHostMap) hostConfigs.get(host);
    }

    public static void setAppConfig(AppConfig appConfig) {
        AppContext.appConfig = appConfig;
    }

    public static void init(Context context, AppConfig appConfig) {
        AppContext.context = context;
        AppContext.appConfig = appConfig;
    }

    public static void putHostConfig(String hostDefault, ServerHostMap hostMap) {
        if (hostDefault == null || hostMap == null) {
            CloudNetLog.warn("AppContext", "baseUrl or hostConfig is null");
            return;
        }
        hostConfigs.put(hostDefault, hostMap);
    }
}
