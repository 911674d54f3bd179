/*
 * Builds the rights-platform paragraph from one resource string and passes it, the target TextView
 * and a fixed web address to chained calls from the imported privacy-policy package.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.garberex.appcompat.privacypolicy.a
import com.oplus.wallpapers.business.personalize.R

class ExportOppoRightsBody(
    private val activity: PrivacyPolicyActivity
): Function1<TextView, CharSequence> {

    override fun invoke(
        body: TextView
    ): CharSequence {
        return buildExportRightsPlatform(body)
    }

    private fun buildExportRightsPlatform(
        body: TextView
    ): CharSequence {
        val text = activity.getString(R.string.wallpaper_personal_info_policy_export_oppo_rights_platform)
        return text.a(body).j(true, "https://www.brand-c.example/en/privacy-feedback/")
    }
}
