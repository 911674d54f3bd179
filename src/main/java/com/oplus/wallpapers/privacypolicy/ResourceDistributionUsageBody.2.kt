package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

/**
 * Body describing resource-distribution usage. It ignores the TextView and returns static text.
 */
class ResourceDistributionUsageBody(
    private val activity: PrivacyPolicyActivity
): Function1<TextView, CharSequence> {

    override fun invoke(
        body: TextView
    ): CharSequence {
        return getResourceDistributionUsageBody(body)
    }

    private fun getResourceDistributionUsageBody(
        body: TextView
    ): CharSequence {
        // A plain localized string with no arguments supplied.
        return activity.getString(R.string.wallpaper_personal_info_policy_resource_distribution_usage_info)
    }
}
