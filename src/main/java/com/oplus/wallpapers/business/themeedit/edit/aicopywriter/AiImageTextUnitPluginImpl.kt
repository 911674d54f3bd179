/*
 * Connects the AI image-text plugin to the AiUnitPlugin download flow: the base class receives the
 * plugin name, an id list and a downloading message, and calls back into these overrides. Before a
 * download, a confirmation dialog appears only when the context wraps a live ThemeEditActivity;
 * accepting runs the supplied onAccept. Downloaded passes true to onResult and onDownloadSuccess
 * passes false. A network failure shows a toast, and a cancel does nothing.
 */
package com.oplus.wallpapers.business.themeedit.edit.aicopywriter

import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.aiunit.download.api.CustomTerms
import com.oplus.aiunit.download.api.DownloadRequest
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.core.ability.aiunit.AiUnitPlugin
import com.oplus.wallpapers.themes.edit.ThemeEditActivity

class AiImageTextUnitPluginImpl(context: Context, val onResult: (isSuccess:Boolean) -> Unit): AiUnitPlugin(
    context,
    "ai_cloud_image_text_generate",
    arrayListOf(187699206),
    context.getString(R.string.download_ai_copywriter_wallpaper_plugin_downloading)) {
    /**
     * Kept so any earlier dialog is dismissed before a new one is shown.
     */
    private var mDownloadAiDialog: AlertDialog? = null

    override fun Downloaded() {
        onResult(true)
    }

    override fun createDownloadRequest(): DownloadRequest {
        // Keeps the base request and only replaces its terms with the custom title and
        // description.
        return super.createDownloadRequest().apply {
            this.terms = buildCustomTerms()
        }
    }

    override fun maybeDownloadPlugin(onAccept: () -> Unit) {
        mDownloadAiDialog?.dismiss()
        mDownloadAiDialog = null
        // The context is unwrapped one level, so a dialog appears only when a ContextWrapper's
        // base context is the activity. A finishing or destroyed activity gets no dialog, and
        // onAccept is not called.
        val activity = (context as? ContextWrapper)?.baseContext
        if (activity is ThemeEditActivity && !activity.isFinishing && !activity.isDestroyed) {
            mDownloadAiDialog = COUIAlertDialogBuilder(activity).apply {
                setMessage(activity.getString(R.string.download_ai_copywriter_wallpaper_plugin_message))
                setTitle(activity.getString(R.string.download_ai_copywriter_wallpaper_plugin_title))
                setPositiveButton(activity.getString(R.string.download_ai_plugin_apply)) { _: DialogInterface?, _: Int ->
                    onAccept.invoke()
                }
                // No listener is set, so cancel just closes the dialog without starting the
                // download.
                setNegativeButton(activity.getString(R.string.setting_wallpaper_cancel), null)
                H(true)
            }.create()
            // The dialog's decor view is marked not important for accessibility.
            mDownloadAiDialog?.window?.decorView?.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
            mDownloadAiDialog?.show()
        }
    }

    private fun buildCustomTerms(): CustomTerms {

        // Strings come from the application context, so building the terms does not depend on an
        // activity.
        val applicationContext = context.applicationContext
        return CustomTerms().apply {
            title =
                applicationContext.resources.getString(R.string.download_ai_copywriter_wallpaper_plugin_title)
            description =
                applicationContext.resources.getString(R.string.download_ai_copywriter_wallpaper_plugin_message)
        }
    }

    override fun onDownloadSuccess() {
        onResult(false)
    }

    override fun onDownloadCancel() {

    }

    override fun onDownloadFail(state: DownLoadFailState) {
        // Only the network error state produces feedback; other failure states are ignored.
        if (state == DownLoadFailState.PLUGIN_NETWORK_ERROR) {
            Toast.makeText(
                context,
                context.resources.getString(R.string.no_internet),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

}
