/*
 * Bridges to an external icon service through two paths. The outgoing path sends an explicit
 * intent that asks a fixed service component to fetch an icon for one package and theme. The
 * incoming path receives an event id with a JSON string, parses it into ResponseData and hands it
 * to DownloadManager for dispatch on its event thread.
 */
package com.oplus.uxicon.ui.download

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.oplus.uxicon.ui.util.UxLogger.INSTANCE as UxLogger

object IconLauncher {
    const val EXTRA_EVENT_ID = "even_id"
    const val EXTRA_DATA = "data"
    private val packagesExtra = "android.intent.extra.PACKAGES"
    private val launchService = ComponentName("com.oplus.uxdesign", "com.oplus.uxdesign.icon.service.LaunchIconService")

    private var downloadManager : DownloadManager? = DownloadManager

    fun downloadIcon(
        context: Context?,
        pkgName: String,
        theme: Int,
        name: ComponentName?,
    ) {
        // With no context the request is dropped without logging.
        if (downloadManager == null || context == null) {
            return
        }
        try {
            val intent = Intent("com.oplus.uxdesign.action.ICON_LAUNCH")
            intent.setComponent(launchService)

            // The service takes a list of packages; this call always sends a list with one entry.
            val packages = ArrayList<String>()
            packages.add(pkgName)
            intent.putStringArrayListExtra(packagesExtra, packages)
            intent.putExtra("icon_theme", theme)
            // Holds the component's short flattened name, or null when no component is given.
            intent.putExtra(Intent.EXTRA_REFERRER_NAME, name?.flattenToShortString())

            context.startService(intent)
        } catch (t: Throwable) {
            UxLogger.error("UxIconDownload_Srv", "Failed to call 'downloadIcon'! pkg:$pkgName, theme:$theme, err: $t")
        }
    }

    fun deliverResponse(
        eventId: Int,
        json: String?,
    ) {
        // Parsing never throws here; bad or empty JSON gives a failed response with no items,
        // which is still posted.
        val data = ResponseData(json)
        downloadManager?.postResponse(eventId, data)
    }
}
