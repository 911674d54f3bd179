/*
 * Gives the wallpaper management section title, read from the activity's string resources each
 * time the instance is invoked with a TextView.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

/**
 * Job: 壁纸管理
 *
 */

class WallpaperManagementTitle(private val activity: PrivacyPolicyActivity) :
    (TextView) -> CharSequence {

    /**
     * A fresh lookup happens on every call, so the title follows the activity's current
     * configuration.
     */
    internal fun getWallpaperManagementText(sectionTitle: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_wallpaper_management)
    }

    override operator fun invoke(sectionTitle: TextView): CharSequence = getWallpaperManagementText(sectionTitle)
}
