/*
 * Builds the contact paragraph from one resource string and passes it, the target TextView and a
 * fixed web address, with the flag set to true, to chained calls from the imported privacy-policy
 * package.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.garberex.appcompat.privacypolicy.a
import com.oplus.wallpapers.business.personalize.R

class ExportRealmeContactBody(
    private val activity: PrivacyPolicyActivity
): Function1<TextView, CharSequence> {

    override fun invoke(
        body: TextView
    ): CharSequence {
        return buildExportContact(body)
    }

    private fun buildExportContact(
        body: TextView
    ): CharSequence {
        val text = activity.getString(R.string.wallpaper_personal_info_policy_export_realme_contact)
        return text.a(body).j(true, "https://www.brand-b.example/global/privacy-feedback")
    }
}
