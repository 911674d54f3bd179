/*
 * Acts as a TextView-to-text function giving the wallpaper management usage text from the
 * activity's resources.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

/**
 * 壁纸管理使用说明
 */
class WallpaperManagementUsageText(
    private val activity: PrivacyPolicyActivity
) : (TextView) -> CharSequence {

    /**
     * The view plays no part, and getString returns a plain String on every call.
     */
    override fun invoke(tv: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_wallpaper_management_usage)
    }
}
