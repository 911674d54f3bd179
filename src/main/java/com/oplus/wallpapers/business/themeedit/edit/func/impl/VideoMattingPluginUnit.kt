/*
 * Plugs the video matting AI unit into AiMattingPlugin, supplying the unit id and the progress
 * text. confirmDownload shows a confirmation dialog whose positive button runs the given
 * onConfirm, and only one such dialog is tracked at a time. onDownloadComplete tells the view
 * models through ThemeStateEvents that the theme changed, and dismissDialog closes and forgets any
 * open dialog.
 */
package com.oplus.wallpapers.business.themeedit.edit.func.impl

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ThemeStateEvents
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.core.ability.aiunit.AiMattingPlugin

/**
 * The AI plugin that cuts the subject out of a video (video depth). It asks before downloading,
 * like the image matting plugin, and refreshes the theme once the plugin is in place.
 */
class VideoMattingPluginUnit(context: Context, private val viewModelAggr: ViewModelAggregator) : AiMattingPlugin(
    context,
    "video_matting",
    arrayListOf(VIDEO_MATTING_UNIT_ID),
    context.getString(R.string.inspiration_theme_downloading_ai_plugin)
) {
    companion object {
        /** The second id of AiMattingFunction.unitIds, the one after the image matting unit. */
        const val VIDEO_MATTING_UNIT_ID = 185618500
    }

    private var dialog: AlertDialog? = null

    override fun confirmDownload(onConfirm: () -> Unit) {
        // Any dialog still open is dismissed first, so repeated requests never stack two dialogs.
        dialog?.dismiss()
        dialog = COUIAlertDialogBuilder(context).setTitle(
            context.getString(R.string.download_ai_plugin_title)
        ).setMessage(
            context.getString(R.string.download_ai_plugin_message)
        ).setPositiveButton(
            context.getString(R.string.download_ai_plugin_apply)
        ) { _, _ ->
            onConfirm()
        }.setNegativeButton(
            context.getString(R.string.setting_wallpaper_cancel), null
        ).create().apply {
            this.window?.decorView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
        dialog?.show()
    }

    override fun onDownloadComplete() {
        ThemeStateEvents.notifyThemeChanged(viewModelAggr)
    }

    fun dismissDialog() {
        dialog?.dismiss()
        // Dropping the reference after dismissing lets a later confirmDownload start fresh.
        dialog = null
    }
}
