/*
 * Public singleton that sets up the shared AppContext state and resolves host names from stored
 * ServerHostMap entries. Each lookup returns null when the host has no config and falls back to
 * the default host when no region is available.
 */
package com.platform.account.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.platform.account.net.app.AppConfig;
import com.platform.account.net.log.CloudNetLog;
import com.platform.account.net.log.CloudLogLevel;
import com.platform.account.net.utils.SdkInitializer;

@Keep
public class NetRequestManager {
    private static final String TAG = "NetRequestManager";

    /**
     * With a non-empty region, the region is passed to getByKeyword on the host's config.
     */
    public String getHostByRegion(String host, String region) {
        if (null == AppContext.getHostConfig(host)) {
            return null;
        }
        if (TextUtils.isEmpty(region)) {
            return getDefaultHost(host);
        }
        return AppContext.getHostConfig(host).getByKeyword(region);
    }


    public String getHostByRegion(String host, String region, String keyword) {
        if (null == AppContext.getHostConfig(host)) {
            return null;
        }
        if (TextUtils.isEmpty(region)) {
            return getDefaultHost(host);
        }
        return AppContext.getHostConfig(host).findByKeyword(region, keyword);
    }

    private NetRequestManager() {

    }

    /**
     * Holder idiom: the instance is created the first time getInstance touches this class, and JVM
     * class initialization makes that creation thread-safe.
     */
    private static abstract class SingletonHolder {
        private static NetRequestManager instance = new NetRequestManager();
    }

    public static NetRequestManager getInstance() {
        return SingletonHolder.instance;
    }

    public AppConfig getAppConfig() {
        return AppContext.getAppConfig();
    }

    public String getDefaultHost(String host) {
        if (null == AppContext.getHostConfig(host)) {
            return null;
        }
        return AppContext.getHostConfig(host).getDefault();
    }

    public String getHostByCurrentRegion(String host) {
        // The region is read from the current AppConfig, so a later setAppConfig changes the host
        // this returns.
        if (AppContext.getAppConfig() != null && !TextUtils.isEmpty(AppContext.getAppConfig().getRegion())) {
            String region = AppContext.getAppConfig().getRegion();
            return getHostByRegion(host, region);
        }
        return getDefaultHost(host);
    }

    public void init(Context context, AppConfig appConfig) {
        if (null == context || null == appConfig) {
            // When either argument is null nothing is set up, and no saved host configs are
            // restored.
            Log.e(TAG, "context or appConfig is null");
            return;
        }

        // Must come before restoreHostConfigs, which reads preferences through
        // AppContext.getContext().
        AppContext.init(context, appConfig);
        SdkInitializer.init(context);
        CloudLogLevel logLevel = appConfig.getLogLevel();
        appConfig.getLogProvider();
        CloudNetLog.init(context, logLevel, null);
        HostConfigManager.restoreHostConfigs();
    }

    public void setAppConfig(AppConfig baseConfig) {
        // A null config is ignored, and the previous one stays in place.
        if (baseConfig != null) {
            AppContext.setAppConfig(baseConfig);
        }
    }
}
