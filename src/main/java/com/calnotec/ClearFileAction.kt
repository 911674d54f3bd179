/*
 * Provider action that asks a ContentProviderClient to clear the named file and returns whether
 * the provider reports success.
 */
package com.calnotec

import android.content.ContentProviderClient
import android.os.Bundle
import com.platform.usercenter.common.util.AcLogUtil

private const val TAG = "AcRequestHelper"

internal class ClearFileAction(
    val fileName: String,
    val key: String?,
    val mustEncrypted: Boolean
) : (ContentProviderClient?) -> Boolean {

    override fun invoke(provider: ContentProviderClient?): Boolean {
        var res = false
        if (provider == null) AcLogUtil.e(TAG, "clear file $fileName failed: provider is null")
        else {
            // The key is sent only when it is non-null, while the encryption flag is always sent.
            // A null result bundle or a missing EXTRA_RESULT leaves res false.
            val arg = Bundle()
            key?.let { arg.putString("EXTRA_SP_KEY", it) }
            arg.putBoolean("EXTRA_SP_MUST_ENCRYPTED", mustEncrypted)
            provider.call("CLEAR_CACHE", fileName, arg)?.let {
                res = it.getBoolean("EXTRA_RESULT")
            }
            AcLogUtil.i(TAG, "clear file $fileName $res")
        }
        return res
    }
}
