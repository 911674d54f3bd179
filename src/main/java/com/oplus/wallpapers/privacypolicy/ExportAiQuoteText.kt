/*
 * Returns the localized AI quote export text through the TextView-to-CharSequence function type.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

class ExportAiQuoteText(private val activity: PrivacyPolicyActivity) :
    (TextView) -> CharSequence {


    internal fun getExportAiQuoteText(boldBody: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_export_ai_quote)
    }

    /**
     * Invoking the instance delegates straight to the getter.
     */
    override operator fun invoke(boldBody: TextView): CharSequence = getExportAiQuoteText(boldBody)
}
