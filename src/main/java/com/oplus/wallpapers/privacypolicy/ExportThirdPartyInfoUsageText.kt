/*
 * Returns the localized usage text for third-party information export through the
 * TextView-to-CharSequence function type.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

class ExportThirdPartyInfoUsageText(private val activity: PrivacyPolicyActivity) :
    (TextView) -> CharSequence {


    internal fun getExportThirdPartyInfoUsageText(boldBody: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_export_third_party_info_usage)
    }

    /**
     * Invocation simply delegates to the getter.
     */
    override operator fun invoke(boldBody: TextView): CharSequence = getExportThirdPartyInfoUsageText(boldBody)
}
