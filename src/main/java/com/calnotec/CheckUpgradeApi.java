/*
 * Retrofit declaration for the check-upgrade POST, marked with AcNeedEncrypt version v1, sending
 * an AcCheckUpgradeRequest body with app id and app key headers and yielding an AcIdSdkNetResponse
 * wrapping AcCheckUpgradeResponse.
 */
package com.calnotec;

import com.oplus.account.netrequest.annotation.AcNeedEncrypt;
import com.platform.usercenter.account.ams.apis.beans.AcCheckUpgradeRequest;
import com.platform.usercenter.account.ams.apis.beans.AcCheckUpgradeResponse;
import com.platform.usercenter.common.net.newnet.data.AcIdSdkNetResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface CheckUpgradeApi {

    @POST("uc/v1/verification/check-upgrade")
    @AcNeedEncrypt(version = "v1")
    Call<AcIdSdkNetResponse<AcCheckUpgradeResponse, Object>> checkUpgrade(
            @Header("X-Biz-AppId") String xBizAppId,
            @Header("X-Biz-AppKey") String xBizAppKey,
            @Body AcCheckUpgradeRequest beanParam);
}
