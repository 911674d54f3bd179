package com.oplus.wallpapers.privacypolicy

import android.view.View
import android.widget.TextView
import com.garberex.appcompat.privacypolicy.a
import com.oplus.wallpapers.business.personalize.R

// 下载超链接
internal class DownloadLinkText(private val activity: PrivacyPolicyActivity) : (TextView) -> CharSequence {
    override fun invoke(view: TextView): CharSequence = buildText(view)

    /**
     * The file name is the policy title plus ".txt"; the clicked view is not used.
     */
    private fun onDownloadClick(tv: TextView, activity: PrivacyPolicyActivity, view: View) {
        TextFileSaver.saveTextToDocuments(
            tv,
            activity,
            activity.getPolicyText(),
            activity.getString(R.string.wallpaper_personal_info_policy_title) + ".txt"
        )
    }

    /**
     * The whole string is both the text and the clickable part, so the handler fires on any tap of
     * it.
     */
    fun buildText(textView: TextView): CharSequence {
        val downText = activity.getString(R.string.wallpaper_personal_info_policy_download)
        return downText.a(textView)
            .e(downText)
            .g(downText) { view ->
                onDownloadClick(textView, activity, view)
            }
    }
}
