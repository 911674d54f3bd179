/*
 * Builds OkHttp clients with a fixed chain of four application interceptors: business headers,
 * common parameters, retry and logging. createClient assembles this chain from app-wide settings
 * read through AppContext and passes it to HttpClientFactory, which applies 30-second timeouts.
 * getDefaultClient caches nothing, so each call yields a new client with new interceptor
 * instances.
 */
package com.platform.account.net.netrequest.provider;

import com.platform.account.net.AppContext;
import com.platform.account.net.config.DeviceInfoProvider;
import com.platform.account.net.log.CloudNetLog;
import com.platform.account.net.netrequest.header.DefaultHeaderConfig;
import com.platform.account.net.app.AppEnv;
import com.platform.account.net.netrequest.interceptor.BizHeaderInterceptor;
import com.platform.account.net.netrequest.interceptor.CloudLoggingInterceptor;
import com.platform.account.net.netrequest.interceptor.CommonParamsInterceptor;
import com.platform.account.net.netrequest.interceptor.RetryInterceptor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

public abstract class DefaultClientProvider {

    /**
     * Uses the app config's header manager only when both the config and the manager exist. In
     * every other case it falls back to DefaultHeaderConfig, so this path never hands the
     * interceptor a null provider.
     */
    private static BizHeaderInterceptor buildHeaderInterceptor() {
        DeviceInfoProvider config = null;
        if (AppContext.getAppConfig() != null) {
            config = AppContext.getAppConfig().getBizHeaderManager();
        }
        if (config == null) {
            config = new DefaultHeaderConfig();
        }
        return new BizHeaderInterceptor(AppContext.getContext(), config);
    }

    private static void logMessage(String message){
        CloudNetLog.info("Net", message);
    }

    /**
     * Logs full bodies in any environment other than RELEASE. Release builds, and the case with no
     * app config at all, get BASIC level.
     */
    private static CloudLoggingInterceptor buildLoggingInterceptor() {
        CloudLoggingInterceptor interceptor = new CloudLoggingInterceptor(s -> logMessage(s));
        if(AppContext.getAppConfig() != null) {
            if(AppContext.getAppConfig().getAppEnv() != AppEnv.RELEASE) {
                interceptor.setLevel(CloudLoggingInterceptor.Level.BODY);
            }else{
                interceptor.setLevel(CloudLoggingInterceptor.Level.BASIC);
            }
        } else {
            interceptor.setLevel(CloudLoggingInterceptor.Level.BASIC);
        }
        return interceptor;
    }

    public static OkHttpClient createClient() {
        List list = new ArrayList();
        BizHeaderInterceptor bizHeaderInterceptor = buildHeaderInterceptor();
        CommonParamsInterceptor paramsInterceptor = new CommonParamsInterceptor();
        RetryInterceptor retryInterceptor = new RetryInterceptor();
        CloudLoggingInterceptor cloudLoggingInterceptor = buildLoggingInterceptor();
        // OkHttp runs application interceptors in the order added, so headers and common
        // parameters are attached before retry and logging see the request.
        list.add(bizHeaderInterceptor);
        list.add(paramsInterceptor);
        list.add(retryInterceptor);
        list.add(cloudLoggingInterceptor);

        return HttpClientFactory.createClient(HttpClientFactory.ClientConfig.withInterceptors(list));
    }

    public static OkHttpClient getDefaultClient() {
        return createClient();
    }
}
