/*
 * Produces the contact-us paragraph; invoke hands off to a private getter that returns one string
 * resource, resolved through the activity for its current configuration.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

class ExportContactUsBody(
    private val activity: PrivacyPolicyActivity
): Function1<TextView, CharSequence> {

    override fun invoke(
        body: TextView
    ): CharSequence {
        return getExportContactUsBody(body)
    }

    private fun getExportContactUsBody(
        body: TextView
    ): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_export_contact_us)
    }
}
