/*
 * Calls methods on the AOD content provider found by a fixed authority and returns the provider's
 * Bundle reply. callAodProvider acquires an unstable client, invokes the named method and closes
 * the client afterwards. A dead provider or one of the caught runtime exceptions is logged and
 * turned into a null result. isSupportRamless builds on it and reads a single boolean from the
 * reply.
 */
package com.oplus.wallpapers.core.util.provider

import android.content.ContentProviderClient
import android.content.Context
import android.os.Bundle
import android.os.DeadObjectException
import com.oplus.wallpapers.rely.utils.LogUtils

object AodProviderUtils {

    private const val TAG = "AodProviderUtils"
    /**
     * Method names for the methodName argument of callAodProvider.
     */
    const val METHOD_GET_SCREEN_STYLE = "getAodScreenStyle"
    const val METHOD_SET_SCREEN_STYLE = "setAodScreenStyle"
    const val METHOD_CLOSE_SCREEN_STYLE = "closeAodScreenStyle"
    const val METHOD_GET_AOD_IS_FILE = "getAodIsFile"
    const val METHOD_GET_AOD_IS_SUPPORT_RAMLESS = "getIsSupportRamless"
    /**
     * Bundle key read from the provider reply in isSupportRamless.
     */
    const val AOD_IS_RAMLESS = "isSuportRamless"

    /**
     * 查询aod资源所相关数据
     */
    @JvmStatic
    fun callAodProvider(
        cxt: Context?,
        methodName: String,
        arg: String?,
        extras: Bundle?
    ): Bundle? {
        var resultBundle: Bundle? = null
        var providerClient: ContentProviderClient? = null
        try {
            // With an unstable client, a crash in the provider process surfaces here as
            // DeadObjectException. A null context or a missing provider leaves the client null and
            // the result null.
            providerClient = cxt?.contentResolver?.acquireUnstableContentProviderClient("com.oplus.aod.AodDynamicClassicsProvider")
            if (providerClient != null) {
                resultBundle = providerClient.call(methodName, arg, extras)
            }
        } catch (e: DeadObjectException) {
            LogUtils.info(TAG, "getProviderClientResult deadObjectException = $e")
        } catch (e: java.lang.IllegalStateException) {
            LogUtils.info(TAG, "getProviderClientResult illegalStateException = $e")
        } catch (e: IllegalArgumentException) {
            LogUtils.info(TAG, "getProviderClientResult illegalArgumentException = $e")
        } catch (e: java.lang.NullPointerException) {
            LogUtils.info(TAG, "getProviderClientResult NullPointerException = $e")
        } finally {
            // Runs on every path, including after a caught exception or one that propagates.
            if (providerClient != null) {
                providerClient.close()
            }
        }
        return resultBundle
    }

    /**
     * 是否支持 ramless AOD
     */
    fun isSupportRamless(context: Context?): Boolean {
        val resultBundle = callAodProvider(context, METHOD_GET_AOD_IS_SUPPORT_RAMLESS, null, null)
        LogUtils.info(TAG, "isSupportRamlessAod resultBundle：$resultBundle")
        // A null reply and a missing key both yield false.
        return resultBundle?.getBoolean(AOD_IS_RAMLESS) ?: false
    }
}
