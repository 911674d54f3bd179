/*
 * Reads a cached AuthResponse for an appId through local storage and wraps it as an API response,
 * without any remote call.
 */
package com.calnotec

import android.content.Context
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.ipc.AuthResponse
import com.platform.usercenter.account.ams.ipc.ResponseEnum
import com.platform.usercenter.common.util.AcLogUtil
import com.platform.usercenter.common.util.AcRequestHelper

private const val TAG = "AcAuthApi"

/**
 * 本地鉴权逻辑
 */
internal class LocalAuthApi {

    companion object {
        @Deprecated("for ut")
        @JvmField
        var deprecatedController: FrequencyController? = null
    }

    /**
     * Returns SUCCESS with the cache as data when AcRequestHelper.a yields one for "AuthLocal" and
     * appId. Otherwise it returns ERROR_NOT_AUTH with its remark and no data, so a missing cache
     * is reported through the code, never thrown.
     */
    fun getLocalAuthResponse(context: Context, appId: String): AcApiResponse<AuthResponse> {
        // 获取缓存
        val cache = AcRequestHelper.a(
            context,
            "AuthLocal",
            appId,
            AuthResponse::class.java
        )
        AcLogUtil.i(TAG, "getLocalAuthResponse cache is null ? ${cache == null}")

        return if (cache != null) {
            AcApiResponse(ResponseEnum.SUCCESS.code, data = cache)
        } else {
            ResponseEnum.ERROR_NOT_AUTH.let { AcApiResponse(it.code, it.remark) }
        }
    }
}
