/*
 * Supplies the resource-distribution usage paragraph. Because the class implements
 * Function1<TextView, CharSequence>, an instance can be passed wherever a (TextView) ->
 * CharSequence is expected.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

internal class ResourceDistributionUsageBody(private val activity: PrivacyPolicyActivity) : Function1<TextView, CharSequence> {
    /**
     * The result is simply the usage string resource returned as is; the passed TextView does not
     * affect it.
     */
    override operator fun invoke(it: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_resource_distribution_usage)
    }

    private fun getResourceDistributionUsageBody(
        body: TextView
    ): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_resource_distribution_usage_info)
    }
}
