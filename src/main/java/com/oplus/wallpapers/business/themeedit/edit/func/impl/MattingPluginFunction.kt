/*
 * Configures the AI matting plugin for wallpaper editing. The base receives the aggregator's
 * activity, a plugin name, the id list shared with AiMattingFunction and a downloading message.
 * Download requests carry custom terms built from string resources. confirmDownload shows one
 * confirmation dialog whose positive button runs the accept callback. A finished download notifies
 * a theme change through ThemeStateEvents. The dialog is kept in a field so dismissDialog, reached
 * from AiMattingFunction.dismissAll, can close it.
 */
package com.oplus.wallpapers.business.themeedit.edit.func.impl

import android.animation.ObjectAnimator
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.aiunit.download.api.CustomTerms
import com.oplus.aiunit.download.api.DownloadRequest
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ThemeStateEvents
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.core.ability.aiunit.AiMattingPlugin

class MattingPluginFunction(private val viewModelAggr: ViewModelAggregator) : AiMattingPlugin(
    viewModelAggr.activity,
    "wallpaper_matting",
    AiMattingFunction.Companion.unitIds,
    viewModelAggr.activity.getString(R.string.inspiration_theme_downloading_ai_plugin)
) {
    companion object {
        const val WALLPAPER_MATTING_UNIT_ID = 185618456
    }

    private var stage: Int = 1

    private var dialog: AlertDialog? = null
    private var animator: ObjectAnimator? = null
    override fun createDownloadRequest(): DownloadRequest {
        // The base request is kept and only its terms are replaced, so the title and description
        // shown with the download come from this class's resources.
        val downloadPluginRequest = super.createDownloadRequest()
        val downloadProtocol: CustomTerms = createTerms()
        downloadPluginRequest.terms = downloadProtocol
        return downloadPluginRequest
    }

    private fun createTerms(): CustomTerms {
        val applicationContext = context.applicationContext
        return CustomTerms().apply {
            title = applicationContext.resources.getString(R.string.download_ai_plugin_title)
            description = applicationContext.resources.getString(R.string.download_ai_plugin_message)
        }
    }

    override fun confirmDownload(onAccept: () -> Unit) {
        // Any earlier dialog is closed first, so at most one confirmation dialog is held and shown
        // at a time.
        dialog?.let {
            it.dismiss()
            dialog = null
        }
        dialog = COUIAlertDialogBuilder(context).setTitle(
            context.getString(R.string.download_ai_plugin_title)
        ).setMessage(
            context.getString(R.string.download_ai_plugin_message)
        ).setPositiveButton(
            context.getString(R.string.download_ai_plugin_apply)
        ) { _, _ ->
            onAccept()
        }.setNegativeButton(
            context.getString(R.string.setting_wallpaper_cancel), null
        ).H(true).create().apply {
            this.window?.decorView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }

        dialog?.show()
        dialog?.setOnDismissListener {
            animator?.cancel()
            animator = null
        }

        return
    }

    override fun onDownloadComplete() {
        ThemeStateEvents.notifyThemeChanged(viewModelAggr)
    }
    fun dismissDialog() {
        // Clearing the field after dismiss means a second call does nothing; the dismiss listener
        // set in confirmDownload still runs.
        dialog?.dismiss()
        dialog = null
    }
}
