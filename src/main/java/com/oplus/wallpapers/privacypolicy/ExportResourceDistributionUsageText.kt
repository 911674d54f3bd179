/*
 * Supplies the localized usage description for resource distribution export as a function from a
 * TextView to a CharSequence.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

/**
 * Job: 导出资源分发的使用说明
 *
 */
class ExportResourceDistributionUsageText(private val activity: PrivacyPolicyActivity) :
    (TextView) -> CharSequence{


    internal fun getExportResourceDistributionUsageText(boldBody: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_export_resource_distribution_usage)
    }

    /**
     * Invoking the instance forwards to the getter, so both paths yield the same string.
     */
    override operator fun invoke(boldBody: TextView): CharSequence  = getExportResourceDistributionUsageText(boldBody)
}
