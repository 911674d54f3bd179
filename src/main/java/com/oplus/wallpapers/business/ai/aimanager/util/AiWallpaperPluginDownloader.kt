/*
 * Asks the user, through a dialog, whether to download an AI wallpaper plugin, and reports the
 * outcome through onResult. The AiUnitPlugin base is built with fixed identifiers and a
 * downloading message. It calls maybeDownloadPlugin with the accept action, createDownloadRequest
 * to build the request, and then one of the download callbacks here. onResult gets false after a
 * fresh download succeeds and true when the plugin is already present, while failure and cancel
 * report nothing.
 */
package com.oplus.wallpapers.business.ai.aimanager.util

import android.content.Context
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.aiunit.download.api.CustomTerms
import com.oplus.aiunit.download.api.DownloadRequest
import com.oplus.wallpapers.business.ai.R
import com.oplus.wallpapers.core.ability.aiunit.AiUnitPlugin

/**
 * AiWallpaperPluginDownloader
 * Downloads the AI wallpaper plugin on demand.
 */
internal class AiWallpaperPluginDownloader(
    context: Context,
    private val onResult: (alreadyDownloaded: Boolean) -> Unit
) : AiUnitPlugin(
    context,
    "cloud_ai_new_mirror",
    arrayListOf(187622539),
    context.getString(R.string.download_ai_wallpaper_plugin_downloading)
) {

    /**
     * Holds the dialog now on screen so that a later prompt or dismissDialog can close it.
     */
    private var dialog: AlertDialog? = null

    override fun maybeDownloadPlugin(onAccept: () -> Unit) {
        // Closes any earlier prompt first, so repeated calls leave only one dialog on screen.
        dialog?.dismiss()
        dialog = null
        dialog = COUIAlertDialogBuilder(context).apply {
            setMessage(
                context.resources.getString(R.string.download_ai_wallpaper_plugin_message)
            )
            setTitle(
                context.resources.getString(R.string.download_ai_wallpaper_plugin_title)
            )
            setPositiveButton(
                context.getString(R.string.download_ai_plugin_apply)
            ) { _, _ ->
                onAccept()
            }
            // A null listener leaves only the default dismissal, so declining starts no download
            // and calls no callback.
            setNegativeButton(
                context.getString(R.string.setting_wallpaper_cancel),
                null
            )
            H(true)
        }.create().apply {
            window?.decorView?.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
        dialog?.show()
    }

    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    override fun onDownloadFail(state: DownLoadFailState) {}

    override fun onDownloadCancel() {}

    override fun onDownloadSuccess() {
        onResult(false)
    }

    override fun Downloaded() {
        onResult(true)
    }

    override fun createDownloadRequest(): DownloadRequest {
        val request = super.createDownloadRequest()
        // Replaces the base request's terms with the same title and message the dialog shows, read
        // through the application context.
        request.terms = buildCustomTerms()
        return request
    }

    private fun buildCustomTerms(): CustomTerms {
        val appContext = context.applicationContext
        return CustomTerms().apply {
            title = appContext.resources.getString(
                R.string.download_ai_wallpaper_plugin_title
            )
            description = appContext.resources.getString(
                R.string.download_ai_wallpaper_plugin_message
            )
        }
    }
}
