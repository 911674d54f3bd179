/*
 * Declares the Retrofit endpoint for the dynamic host configuration: it posts a DynamicHostRequest
 * as the body and receives the result wrapped in a CoreResponse.
 */
package com.platform.account.net.netrequest.service;

import androidx.annotation.Keep;

import com.platform.account.net.netrequest.annotation.NoDynamicHost;
import com.platform.account.net.netrequest.annotation.NoIntercept;
import com.platform.account.net.netrequest.bean.DynamicHostRequest;
import com.platform.account.net.netrequest.bean.DynamicHostResponse;
import com.platform.account.net.netrequest.interceptor.CommonParamsInterceptor;
import com.platform.account.net.netrequest.interceptor.RetryInterceptor;
import com.platform.account.net.netrequest.uc.CoreResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

@Keep
public interface CloudInnerService {

    /**
     * 获取动态hosts
     */
    @NoDynamicHost
    @NoIntercept({CommonParamsInterceptor.class, RetryInterceptor.class})
    @POST("/api/config/domain-config")
    Call<CoreResponse<DynamicHostResponse>> getDynamicHostConfig(@Body DynamicHostRequest request);

}
