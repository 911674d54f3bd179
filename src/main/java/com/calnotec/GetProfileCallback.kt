/*
 * Adapts an untyped account callback to a typed lambda: each response is cast to an account-info
 * response, its code is logged with the trace id, reported under the API prefix, and then passed
 * to the caller's lambda.
 */
package com.calnotec

import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.ipc.AcAccountInfo

class GetProfileCallback(
    private val traceId: String,
    private val reporter: ProfileReporter,
    private val apiPrefix: String,
    private val callback: (AcApiResponse<AcAccountInfo>) -> Unit
) : AcCallback<Any> {

    override fun call(any: Any?) {
        // The unchecked cast throws on a null argument or on an object that is not an
        // AcApiResponse.
        val result = any as AcApiResponse<AcAccountInfo>
        LogHelper.appendAndLog(
            StringBuilder().append("requestBasicInfo response code: ").append(result.code).append("，traceId: "),
            traceId,
            "AcGetProfileApi"
        )
        reporter.report("${apiPrefix}_get_profile_api", result)
        callback.invoke(any)
    }
}
