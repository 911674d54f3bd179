/*
 * Builds a Retrofit service implementation of clazz from the Retrofit instance RetrofitProvider
 * holds for serverHost; callers cast the Object result to the service interface.
 */
package com.platform.account.net.netrequest;

import com.platform.account.net.netrequest.provider.RetrofitProvider;

/**
 * 根据host创建service对象
 */
public abstract class NetRequestFactory {

    public static Object createService(String serverHost, final Class clazz) {
        return RetrofitProvider.getInstance().getRetrofit(serverHost).create(clazz);
    }


}
