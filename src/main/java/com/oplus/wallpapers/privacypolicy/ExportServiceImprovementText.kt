/*
 * Maps a TextView to the privacy policy's export service improvement string.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

internal class ExportServiceImprovementText(
    private val activity: PrivacyPolicyActivity,
) : (TextView) -> CharSequence {
    /**
     * Fetched from the activity's resources on every call.
     */
    override fun invoke(body: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_export_service_improvement)
    }
}
