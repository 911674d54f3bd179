/*
 * Builds the rights-protection paragraph by formatting the different-versions phrase into its
 * template, passing that text and the TextView to a, then calling e on the result.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.garberex.appcompat.privacypolicy.a
import com.oplus.wallpapers.business.personalize.R

class RightsProtectionLinks(
    private val activity: PrivacyPolicyActivity,
) {
    fun buildRightsProtectionLinkText(textView: TextView): CharSequence {
        val policyText = activity.getString(R.string.wallpaper_personal_info_policy_different_versions)

        val linkText = a(
            activity.getString(R.string.wallpaper_personal_info_policy_rights_protection, policyText),
            textView,
        )

        // e gets the same different-versions resource already formatted into the sentence, so both
        // always hold identical text.
        return linkText.e(
            activity.getString(R.string.wallpaper_personal_info_policy_different_versions)
        )
    }
}
