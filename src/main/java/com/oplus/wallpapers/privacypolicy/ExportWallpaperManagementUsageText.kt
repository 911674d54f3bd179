/*
 * Acts as a TextView-to-text function returning the wallpaper management export usage text from
 * the activity.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

/**
 * 壁纸管理信息使用说明
 */
class ExportWallpaperManagementUsageText(
    private val activity: PrivacyPolicyActivity
) : (TextView) -> CharSequence {

    /**
     * The TextView argument plays no part in the result, and the resource is looked up per call.
     */
    override fun invoke(tv: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_export_wallpaper_management_usage)
    }
}
