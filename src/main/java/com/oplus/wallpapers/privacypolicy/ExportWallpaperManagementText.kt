/*
 * Acts as a TextView-to-text function returning the wallpaper management export text from the
 * activity.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

/**
 * 壁纸管理信息介绍
 */
class ExportWallpaperManagementText(
    private val activity: PrivacyPolicyActivity
) : (TextView) -> CharSequence {

    /**
     * Ignores tv and reads the resource again on each call, so it follows the current locale.
     */
    override fun invoke(tv: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_export_wallpaper_management)
    }
}
