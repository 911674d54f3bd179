/*
 * Records the request's scheme plus host as the origin in HostConfigMgr. When a global domain is
 * configured, it sends the request to that domain's scheme, host and port while keeping the path
 * and query. An empty global domain leaves the URL unchanged.
 */
package com.oplus.account.netrequest.intercepter;

import android.text.TextUtils;

import com.oplus.account.netrequest.mgr.HostConfigMgr;
import com.oplus.account.netrequest.utils.AcLogger;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HostInterceptor extends BaseInterceptor {
    private static final String TAG = "AcIntercept.Host";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (isIgnoreIntercept(request)) {
            AcLogger.log(TAG, "ignore intercept!");
            return chain.proceed(request);
        }

        // Scheme and host are joined with no separator, so "https" and host "h" give "httpsh".
        // Redirect301Interceptor builds its origin key the same way.
        String originUrl = request.url().scheme() + request.url().host();
        // The origin is stored on every request that is not ignored, even when the host is then
        // left alone.
        HostConfigMgr.getInstance().setOriginUrl(originUrl);

        //修改后的global域名
        String authHostUrl = HostConfigMgr.getInstance().getGlobalDomain();
        if (TextUtils.isEmpty(authHostUrl)) {
            AcLogger.log(TAG, "ignore intercept: global domain empty!");
            return chain.proceed(request);
        }



        AcLogger.log(TAG, "change host to : " + authHostUrl);
        Request.Builder newRequestBuilder = request.newBuilder();
        HttpUrl url = request.url();
        HttpUrl apiDomain = HttpUrl.parse(authHostUrl);
        // When the configured domain names no port, apiDomain.port() gives the default port for
        // its scheme.
        HttpUrl newUrl = url.newBuilder().scheme(apiDomain.scheme())
                .host(apiDomain.host()).port(apiDomain.port()).build();
        newRequestBuilder.url(newUrl);
        return chain.proceed(newRequestBuilder.build());
    }
}
