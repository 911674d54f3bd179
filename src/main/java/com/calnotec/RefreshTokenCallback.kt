/*
 * Handles a refresh-token result by logging it, passing non-null data with context and appId to
 * AcRequestHelper.a, recording it and forwarding it to the wrapped callback. Unlike the auth path,
 * the code is not remapped and no check can stop delivery.
 */
package com.calnotec

import android.content.Context
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.ipc.AuthResponse
import com.platform.usercenter.common.util.AcLogUtil
import com.platform.usercenter.common.util.AcRequestHelper

private const val TAG = "AcRefreshTokenApi"

internal class RefreshTokenCallback(
    val traceId: String,
    val context: Context,
    val appId: String,
    val feqController: FrequencyController,
    val callback: (AcApiResponse<AuthResponse>) -> Unit
) : (AcApiResponse<AuthResponse>) -> Unit {

    override fun invoke(response: AcApiResponse<AuthResponse>) {
        AcLogUtil.i(
            TAG,
            "refreshToken response code: ${response.code}, data is null? ${response.data == null}, traceId: $traceId"
        )
        if (response.data != null) {
            AcRequestHelper.a(context, response.data!!, appId)
        }
        // Every response is recorded under the appId refresh key, success or failure, before the
        // caller sees it.
        feqController.record("${appId}_refresh_token_api", response)
        callback(response)
    }
}
