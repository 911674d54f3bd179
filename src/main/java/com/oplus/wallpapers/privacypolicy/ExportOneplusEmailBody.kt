/*
 * Builds the email-contact paragraph from one resource string, handing it and the target TextView
 * to chained calls from the imported privacy-policy package.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.garberex.appcompat.privacypolicy.a
import com.oplus.wallpapers.business.personalize.R

class ExportOneplusEmailBody(
    private val activity: PrivacyPolicyActivity
): Function1<TextView, CharSequence> {

    override fun invoke(
        body: TextView
    ): CharSequence {
        return buildExportEmail(body)
    }

    private fun buildExportEmail(
        body: TextView
    ): CharSequence {
        val text = activity.getString(R.string.wallpaper_personal_info_policy_export_oneplus_email)
        // The first flag is false here, whereas the two web-address bodies pass true.
        return text.a(body).j(false, "privacy@brand-a.example")
    }
}
