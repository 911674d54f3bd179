/*
 * A concrete plugin built from the base class's companion name and single unit id, with its toast
 * text taken from resources. It forwards the three download hooks to a DownloadCallBack and
 * attaches custom terms text to each request.
 */
package com.oplus.wallpapers.business.themeedit.edit.olive

import android.content.Context
import com.oplus.aiunit.download.api.CustomTerms
import com.oplus.aiunit.download.api.DownloadRequest
import com.oplus.wallpapers.business.themeedit.R

class AiVideoFrameInterpolationUnitPluginImpl(
    context: Context, private val callBack: DownloadCallBack
) : AiUnitPlugin(
    context,
    pluginName,
    arrayListOf(inserVideoPluginID),
    context.getString(R.string.livephoto_updating_try_again)
) {

    override fun onDownloadSuccess() = callBack.downloadSuccess()

    override fun onDownloadCancel() = callBack.downloadCancel()

    override fun onDownloadFail() = callBack.downloadFail()

    /**
     * onQuery and tryToDownloadAiPlugin both call createDownloadRequest, so every request,
     * restarts included, carries these terms.
     */
    override fun createDownloadRequest(): DownloadRequest = super.createDownloadRequest().apply {
        terms = buildCustomTerms()
    }
    private fun buildCustomTerms(): CustomTerms {
        val tempContext = context.applicationContext
        val termsInfo = CustomTerms()
        val title = tempContext.resources.getString(R.string.download_ai_plugin_title)
        termsInfo.title = title
        val message = tempContext.resources.getString(R.string.download_ai_plugin_message)
        termsInfo.description = message
        return termsInfo
    }

    interface DownloadCallBack {
        fun downloadFail()

        fun downloadSuccess()

        fun downloadCancel()
    }
}
