/*
 * Produces the user agreement section text by formatting the section 1 string into the general
 * section template.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

internal class UserAgreementSectionFormattedText(
    private val activity: PrivacyPolicyActivity,
) : (TextView) -> CharSequence {
    override fun invoke(body: TextView): CharSequence {
        // Kotlin's String.format applies the default locale here.
        return String.format(
            activity.getString(R.string.wallpaper_user_agreement_section),
            activity.getString(R.string.wallpaper_user_agreement_section_1),
        )
    }
}
