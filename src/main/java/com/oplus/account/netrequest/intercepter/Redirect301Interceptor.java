/*
 * Looks for a 301 business code inside a normal HTTP 200 reply. It parses the reply into
 * ApiResponse2 with CountryMapping as the error data. When the code is 301 and there is a country
 * code and a non-empty country-to-domain map, it passes them to HostConfigMgr.updateDomainConfig,
 * keyed by the request's origin, and sends the request again. Any other reply, including one that
 * fails to parse, is returned unchanged.
 */
package com.oplus.account.netrequest.intercepter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oplus.account.netrequest.bean.ApiResponse2;
import com.oplus.account.netrequest.bean.CountryMapping;
import com.oplus.account.netrequest.mgr.HostConfigMgr;
import com.oplus.account.netrequest.utils.AcLogger;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class Redirect301Interceptor extends BaseInterceptor {
    private static final String TAG = "AcIntercept.Code301";
    private Context context;

    private Gson gson;

    public Redirect301Interceptor(Context context) {
        this.context = context;
        this.gson = new Gson();
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (isIgnoreIntercept(request)) {
            AcLogger.log(TAG, "ignore intercept!");
            return chain.proceed(request);
        }
        Response response = chain.proceed(request);
        // Only HTTP 200 replies are inspected, because the 301 sits in the parsed body and not in
        // the HTTP status.
        if (response == null || 200 != response.code()) {
            AcLogger.log(TAG, "response null or code: " + (response == null ? "" : response.code())
                    + " return response!");
            return response;
        }

        ApiResponse2<Object, CountryMapping> apiResponse = null;
        // The TypeToken carries the generic arguments at runtime, which is how the parser knows
        // errorData is meant to be a CountryMapping.
        Type specType =
                new TypeToken<ApiResponse2<Object, CountryMapping>>() {
                }.getType();
        try {
            apiResponse = preParseResponse(response, specType);
        } catch (Exception e) {
            AcLogger.log(TAG, "parse CommonResponse in 301 error:" + e.getMessage());
        }

        //服务端统一返回结构体的状态码为 301
        if (apiResponse == null || apiResponse.error == null || apiResponse.error.errorData == null
                || 301 != apiResponse.code) {
            AcLogger.log(TAG, "response or error, errorData null return response! "
                    + (apiResponse == null ? "" : apiResponse.code));
            return response;
        }

        /*
         * 收到服务端返回的 301
         * errorData 中携带国家码及国家域名映射，使用对应国家的服务器地址
         */
        CountryMapping countryMapping = (CountryMapping) apiResponse.error.errorData;
        if (countryMapping == null) {
            AcLogger.log(TAG, "errorData parse failed return response: " + apiResponse.error.errorData);
            return response;
        }
        Map<String, String> domainMap = countryMapping.countryDomainMapping;
        if (domainMap == null || domainMap.isEmpty()) {
            AcLogger.log(TAG, "domainConfigMap null or empty return response!");
            return response;
        }

        // The country code is checked last, after the map; both must be present before the config
        // is updated.
        if (TextUtils.isEmpty(countryMapping.countryCode)) {
            AcLogger.log(TAG, "errorData301 empty return response!");
            return response;
        }

        // Uses the same scheme-plus-host key that HostInterceptor records, so "https" and host "h"
        // give "httpsh".
        String originUrl = request.url().scheme() + request.url().host();
        AcLogger.log(TAG, "redirect request go to update url by originUrl:" + originUrl);
        HostConfigMgr.getInstance().updateDomainConfig(context, originUrl,
                countryMapping.countryCode, countryMapping.countryDomainMapping);
        // The request is resent unchanged, with no URL rewrite here. The second reply is returned
        // as is, without another 301 check.
        return chain.proceed(request);
    }
}
