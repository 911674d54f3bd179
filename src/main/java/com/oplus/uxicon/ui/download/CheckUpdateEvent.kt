/*
 * Describes a check-update request for one package and icon theme, cached under a key built from
 * both values. sendRequest asks the IconLauncher to download the icon. parseResult later reads the
 * matching item from a successful response and reports whether a download is required.
 */
package com.oplus.uxicon.ui.download

import android.content.ComponentName
import android.content.Context
import com.oplus.uxicon.ui.util.UxLogger.INSTANCE as UxLogger
import java.util.Locale

class CheckUpdateEvent(
    private val pkgName: String,
    private val iconConfigTheme: Int, validDuration: Long
) : DownloadEvent(EventType.CHECK_UPDATE, validDuration) {

    override fun getComponentName(): ComponentName? = ComponentName.unflattenFromString("morphicon/check_update")!!

    override fun isPersistent(): Boolean = true

    override fun getCacheKey(): String = buildCacheKey(pkgName, iconConfigTheme)

    override fun getCacheDuration(resp: ResponseData): Long {
        resp.isSuccess()

        // Always cache the data for 1 minute
        return 1000 * 60.toLong()
    }

    /**
     * A cached successful response is refreshed if it holds no item for pkgName, if the base rule
     * says so, or if its item still requires a download; failed responses follow the base rule
     * alone.
     */
    override fun shouldRefresh(cacheKey: String, response: ResponseData, duration: Long): Boolean {
        if (response.isSuccess()) {
            // Refresh when the response has no item for this package
            val di = response.findItem(pkgName) ?: return true
            return super.shouldRefresh(cacheKey, response, duration) || di.requireDownload == true
        }
        return super.shouldRefresh(cacheKey, response, duration)
    }

    override fun sendRequest(context: Context, launcher: IconLauncher?, name: ComponentName?) {
        UxLogger.info("UxIconDownload_CIUR", "sendRemoteRequest[CHECK_UPDATE], pkg:$pkgName, iconConfigTheme:$iconConfigTheme")
        launcher?.downloadIcon(context, pkgName, iconConfigTheme, name)
    }

    override fun parseResult(launcher: IconLauncher?, response: ResponseData?): Boolean {
        UxLogger.info("UxIconDownload_CIUR", "getInner[CHECK_UPDATE]. $response")
        // only successful responses are read
        val r = if (response?.isSuccess() == true) response else null
        val item = r?.findItem(pkgName)
        return item?.requireDownload ?: false
    }

    companion object {
        /**
         * Locale.US keeps the number formatting fixed, e.g. ("a.b", 2) gives
         * "check_icon_update_a.b_2".
         */
        fun buildCacheKey(pkgName: String, iconConfigTheme: Int): String =
            String.format(Locale.US, "check_icon_update_%s_%d", pkgName, iconConfigTheme)
    }
}
