/*
 * Resolves the dynamic depth export text from the activity's resources whenever the instance is
 * invoked with a TextView.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

/**
 * Job: 导出动态景深
 *
 */
class ExportDynamicDepthText(private val activity: PrivacyPolicyActivity) :
    (TextView) -> CharSequence{


    internal fun getExportDynamicDepthText(boldBody: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_export_dynamic_depth)
    }

    /**
     * Operator invoke forwards to the internal getter, so both paths give one result.
     */
    override operator fun invoke(boldBody: TextView): CharSequence  = getExportDynamicDepthText(boldBody)
}
