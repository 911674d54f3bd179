/*
 * Acts as a TextView-to-text function returning the dynamic depth title string held by the
 * activity.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

/**
 * 动态景深模块标题
 */
class DynamicDepthTitle(
    private val activity: PrivacyPolicyActivity
) : (TextView) -> CharSequence {

    /**
     * Ignores tv, so the same string comes back for any view passed in.
     */
    override fun invoke(tv: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_dynamic_depth)
    }
}
