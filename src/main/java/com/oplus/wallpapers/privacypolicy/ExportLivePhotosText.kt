/*
 * Returns the live photos export text from the activity's string resources whenever the instance
 * is called with a TextView.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

/**
 * Job: 导出实况照片
 *
 */
class ExportLivePhotosText(private val activity: PrivacyPolicyActivity) :
    (TextView) -> CharSequence {


    internal fun getExportLivePhotosText(boldBody: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_export_live_photos)
    }

    /**
     * Invocation delegates directly to the internal getter.
     */
    override fun invoke(boldBody: TextView): CharSequence = getExportLivePhotosText(boldBody)
}
