/*
 * Extends the built-in provider with one remote retry. It loads locally first, and only when that
 * yields null does it ask DownloadManager about the package, wait on a package query, then load
 * locally once more. The remote step never returns a drawable itself. Both DownloadManager calls
 * receive iconFormat.iconDownloadTimeout.
 */
package com.oplus.uxicon.ui.morphicon

import android.content.ComponentName
import android.content.Context
import android.graphics.drawable.Drawable
import com.oplus.uxicon.helper.IconConfig
import com.oplus.uxicon.ui.download.DownloadManager
import com.oplus.uxicon.ui.util.UxIconLoaderUtil
import com.oplus.uxicon.ui.util.UxLogger.INSTANCE as UxLogger

/**
 * Icon request remote, as well as with build-in icon pack support.
 */
class RemoteBuildInIconLoader : BuiltInMorphIconProvider() {

    override fun createDrawable(
        context: Context,
        cn: ComponentName,
        iconFormat: IconFormat,
        iconConfig: IconConfig,
        uxIconLoaderUtil: UxIconLoaderUtil,
    ): Drawable? {
        // A local hit is returned without any DownloadManager call.
        var result = super.createDrawable(context, cn, iconFormat, iconConfig, uxIconLoaderUtil)
        // True only when the local load failed and DownloadManager.isDownloaded reports true for
        // the package.
        val needWaitRemoteDownload = getDownloadStateIfFailedLocked(result, context, cn, iconFormat, iconConfig)
        if (needWaitRemoteDownload) {
            // Runs on the calling thread while MorphIconLoader's class lock is held, so other icon
            // loads wait behind it.
            doWaitRemoteDownload(context, cn, iconConfig, iconFormat)
            /*
             * Retry local load. As we have requested remote fetch, we just check local again
             */
            result = super.createDrawable(context, cn, iconFormat, iconConfig, uxIconLoaderUtil)
        }
        return result
    }

    /**
     * MorphIconLoader uses this name in its trace section and log lines.
     */
    override fun getName(): String {
        return NAME
    }

    private fun getDownloadStateIfFailedLocked(
        result: Drawable?,
        context: Context,
        cn: ComponentName,
        iconFormat: IconFormat,
        iconConfig: IconConfig,
    ): Boolean = if (result != null) {
        false
    } else {
        // Both the check and its time cost are logged, so slow download checks can be seen.
        val st = System.currentTimeMillis()
        UxLogger.info(TAG, "Local resources not found, waiting remote request...")
        val downloading = DownloadManager.isDownloaded(
            context,
            cn.packageName,
            iconConfig,
            iconFormat.iconDownloadTimeout
        )
        UxLogger.info(
            TAG,
            "checkIconDownloadingLocked:$downloading, cost:" + (System.currentTimeMillis() - st) + " ms"
        )
        downloading
    }

    private fun doWaitRemoteDownload(
        context: Context,
        cn: ComponentName,
        iconConfig: IconConfig,
        iconFormat: IconFormat,
    ) {
        val st = System.currentTimeMillis()
        UxLogger.info(TAG, "Pkg:" + cn.packageName + " is downloading, waiting finish...")
        // The returned item is only logged; the caller relies on the second local load for the
        // result.
        val downloadItem =
            DownloadManager.queryPackage(context, cn.packageName, iconFormat.iconDownloadTimeout)
        UxLogger.info(
            TAG,
            "getDownloadResultLocked:$downloadItem, cost:" + (System.currentTimeMillis() - st) + " ms"
        )
    }

    companion object {
        private const val NAME = "MorphIcon_RemoteBuildIn"

        private const val TAG = NAME
    }
}
