/*
 * Returns the export usage restriction string of the privacy policy when applied to a TextView.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

internal class ExportUsageRestrictionText(
    private val activity: PrivacyPolicyActivity,
) : (TextView) -> CharSequence {
    /**
     * Resolved on each call.
     */
    override fun invoke(body: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_export_usage_restriction)
    }
}
