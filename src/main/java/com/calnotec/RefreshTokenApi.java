/*
 * Retrofit declaration for the token refresh POST, sending a RefreshTokenRequest body and
 * returning a CoreResponse-wrapped AcRefreshTokenResponse.
 */
package com.calnotec;

import com.platform.account.net.netrequest.annotation.NoDynamicHost;
import com.platform.account.net.netrequest.uc.CoreResponse;
import com.platform.usercenter.account.ams.apis.beans.AcRefreshTokenResponse;
import com.platform.usercenter.account.ams.apis.beans.RefreshTokenRequest;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * 刷新 token
 */
public interface RefreshTokenApi {

    /**
     * Every entry of the headers map is sent as a request header.
     */
    @POST("api/token/refresh")
    @NoDynamicHost
    Call<CoreResponse<AcRefreshTokenResponse>>  refreshToken(
            @HeaderMap Map<String, String> headers,
            @Body RefreshTokenRequest beanParam);
}
