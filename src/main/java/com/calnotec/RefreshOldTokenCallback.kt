/*
 * Callback for the old-token refresh that only logs the response code and whether data came back;
 * the result is not forwarded anywhere.
 */
package com.calnotec

import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.common.util.AcLogUtil

private const val TAG = "AcRefreshTokenApi"

internal class RefreshOldTokenCallback : AcCallback<Any> {

    override fun call(any: Any?) {
        // The cast throws if the callback receives null or any value that is not an AcApiResponse.
        val response = any as AcApiResponse<*>
        AcLogUtil.i(
            TAG,
            "refreshOldToken response code: ${response.code}, data is null? ${response.data == null}"
        )
    }
}
