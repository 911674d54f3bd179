/*
 * Exposes the account API's basic-user-info query as LiveData. Each call to getBasicUserInfo
 * builds a one-off BaseApiResponse whose createCall wraps the access token in an AccountBasicParam
 * and asks the injected AccountApi for the response.
 */
package com.melnoren;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.heytap.usercenter.accountsdk.http.AccountApi;
import com.heytap.usercenter.accountsdk.http.AccountBasicParam;
import com.heytap.usercenter.accountsdk.model.BasicUserInfo;
import com.platform.usercenter.basic.core.mvvm.ApiResponse;
import com.platform.usercenter.basic.core.mvvm.BaseApiResponse;
import com.platform.usercenter.basic.core.mvvm.CoreResponse;

class BasicUserInfoRepository {

    /**
     * Supplied by the constructor and shared by every request this repository makes.
     */
    private final AccountApi accountHttp;

    public LiveData<CoreResponse<BasicUserInfo>> getBasicUserInfo(String acctoken) {

        return new BaseApiResponse<BasicUserInfo>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<CoreResponse<BasicUserInfo>>> createCall() {
                // The token is captured from the enclosing call, so each returned LiveData is
                // bound to the token it was created with.
                AccountBasicParam param = new AccountBasicParam(acctoken);
                return accountHttp.queryBasicUserInfo(param);
            }
        }.asLiveData();
    }

    BasicUserInfoRepository(@NonNull AccountApi accountRetrofit) {
        this.accountHttp = accountRetrofit;
    }
}
