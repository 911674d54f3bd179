/*
 * Acts as a TextView-to-text function supplying the non-personal information definition string
 * from the activity.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

/**
 * 非个人信息定义
 */
class ExportNonPersonalInfoDefText(
    private val activity: PrivacyPolicyActivity
) : (TextView) -> CharSequence {

    /**
     * The TextView is unused, and getString yields a plain String without any span styling.
     */
    override fun invoke(tv: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_export_non_personal_info_def)
    }
}
