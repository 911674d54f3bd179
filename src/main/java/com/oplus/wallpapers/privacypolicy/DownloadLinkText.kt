/*
 * Builds the download entry of the policy screen, whose attached lambda saves the activity's
 * policy text as a .txt file named after the policy title. invoke builds it through the static
 * helpers f and e, while buildText reaches the same save through the extension chain a, e and g on
 * the string; both lambdas end in TextFileSaver.saveTextToDocuments.
 */
package com.oplus.wallpapers.privacypolicy

import android.view.View
import android.widget.TextView
import com.garberex.appcompat.privacypolicy.COUIPrivacyPolicyView
import com.garberex.appcompat.privacypolicy.a
import com.garberex.appcompat.privacypolicy.e
import com.garberex.appcompat.privacypolicy.f
import com.oplus.wallpapers.business.personalize.R

// 下载超链接
/**
 * 下载链接，点击后导出 TXT 文件
 */
internal class DownloadLinkText(
    private val activity: PrivacyPolicyActivity,
    private val policyView: COUIPrivacyPolicyView?
) : (TextView) -> CharSequence {

    override fun invoke(tv: TextView): CharSequence {
        val downloadText = activity.getString(R.string.wallpaper_personal_info_policy_download)

        val spannable = f.a(downloadText, tv)
        // The download string is fetched again here and equals downloadText; the trailing
        // arguments go to e.e unchanged.
        val spannable1 = e.e(
            spannable,
            activity.getString(R.string.wallpaper_personal_info_policy_download), 0, 2, null
        )

        // The lambda defers the export until e.g invokes it, and then passes on the View it
        // receives together with the constructor's policyView.
        return e.g(
            spannable1, activity.getString(R.string.wallpaper_personal_info_policy_download), 0,
            { view -> exportPolicyDocument(policyView, activity, view) }, 2, null
        )
    }

    private fun exportPolicyDocument(
        view: COUIPrivacyPolicyView?,
        activity: PrivacyPolicyActivity,
        clickedView: View
    ) {
        // policyView is forced non-null, so a null given to the constructor makes this throw
        // NullPointerException when the lambda runs; the file name is the title string plus
        // ".txt".
        TextFileSaver.saveTextToDocuments(
            view!!,
            activity,
            activity.getPolicyText(),
            activity.getString(R.string.wallpaper_personal_info_policy_title) + ".txt"
        )
    }

    /**
     * Unlike exportPolicyDocument, this hands the TextView itself to the saver, so it does not
     * depend on policyView.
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
     * Builds the same download string as invoke, but through the extension chain, with
     * onDownloadClick as the lambda.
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
