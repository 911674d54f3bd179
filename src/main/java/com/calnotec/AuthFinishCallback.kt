/*
 * Receives the result of an auth call, maps its code through ResponseCodeMapper, logs it and adds
 * a trace node, then handles the returned AuthResponse before passing the response on. If data is
 * present and the one-argument AcRequestHelper.a check fails, the callback calls itself with a
 * PARSE_ID_ERROR response and stops. Otherwise the response is recorded in the FrequencyController
 * under the appId auth key and handed to the wrapped callback. Service-death and expired-token
 * codes get extra handling before that step.
 */
package com.calnotec

import android.content.Context
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.ipc.AuthResponse
import com.platform.usercenter.account.ams.ipc.ResponseEnum
import com.platform.usercenter.account.ams.trace.AcChainManager
import com.platform.usercenter.account.ams.trace.AcTraceHelper
import com.platform.usercenter.common.util.AcEnvUtil
import com.platform.usercenter.common.util.AcJsonUtils
import com.platform.usercenter.common.util.AcLogUtil
import com.platform.usercenter.common.util.AcRequestHelper

private const val TAG = "AcAuthApi"

internal class AuthFinishCallback(
    val traceId: String,
    val context: Context,
    val appId: String,
    val scene: String,
    val controller: FrequencyController,
    val callback: (AcApiResponse<AuthResponse>) -> Unit
) : AcCallback<AcApiResponse<AuthResponse>> {

    override fun call(response: AcApiResponse<AuthResponse>) {
        // res is rebuilt only when the mapped code differs, keeping msg and data. The log, trace,
        // record and callback steps below therefore all see the mapped code.
        var res = response
        // t2 is the start time of the trace node; the end time is read at the addChainNode call
        // itself.
        val t2 = System.currentTimeMillis()
        val retCode = ResponseCodeMapper.convertCode(res.code)
        if (retCode != res.code) res = AcApiResponse(retCode, res.msg, res.data)
        AcLogUtil.i(
            TAG,
            "auth finish. response: ${res.code}, data is null? ${res.data == null}\uff0ctraceId: $traceId"
        )

        // 链路追踪
        AcLogUtil.s(TAG, "auth finish, response ${AcJsonUtils.toJson(res)}")
        AcChainManager.addChainNode(
            traceId,
            context,
            AcTraceHelper.mapOfBizResponse(appId, scene, res.code, res.msg),
            t2,
            System.currentTimeMillis(),
            "AcAuthApi_response",
            null,
            null,
            AcTraceHelper.mapOfAuthResponse(res.data).toString()
        )

        val authResponse = res.data
        if (authResponse != null) {
            if (!AcRequestHelper.a(authResponse)) {
                AcLogUtil.e(TAG, "it parse error!")
                ResponseEnum.PARSE_ID_ERROR.let {
                    // The recursive call carries no data, so it skips this block and runs the rest
                    // of the flow with the parse-error code. The return keeps the original
                    // response from also being delivered.
                    call(AcApiResponse(it.code, it.remark))
                }
                return
            }
            AcRequestHelper.a(context, authResponse, appId)
        }

        // These branches test retCode, the mapped code, while the binder trace message is taken
        // from the original response.
        if (retCode == ResponseEnum.REMOTE_SERVICE_DEAD.code) {
            AcTraceHelper.binderDepthTrace(
                appId,
                scene,
                AcEnvUtil.getPkgName(context),
                AcEnvUtil.getPkgVersion(context),
                System.currentTimeMillis(),
                retCode,
                response.msg ?: "",
                traceId
            )
        } else if (retCode == ResponseEnum.NET_AUTH_EXPIRED.code) {
            AcRequestHelper.a(context)
        }
        controller.record("${appId}_auth_api", res)
        callback(res)
    }
}
