/*
 * Maps a TextView to the privacy policy export text for the AI service resource.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

internal class ExportAiServiceText(
    private val activity: PrivacyPolicyActivity,
) : (TextView) -> CharSequence {
    /**
     * Looked up on every call.
     */
    override fun invoke(body: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_export_ai_service)
    }
}
