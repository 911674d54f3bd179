/*
 * Acts as a TextView-to-text function returning the dynamic depth usage text from the activity's
 * resources.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

/**
 * 动态景深使用说明
 */
class DynamicDepthUsageText(
    private val activity: PrivacyPolicyActivity
) : (TextView) -> CharSequence {

    /**
     * The view is not read, and each call resolves the resource again for the current
     * configuration.
     */
    override fun invoke(tv: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_dynamic_depth_usage)
    }
}
