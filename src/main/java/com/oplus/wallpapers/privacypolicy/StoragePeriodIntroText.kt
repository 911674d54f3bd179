/*
 * Supplies the introductory storage period text of the privacy policy export strings for a
 * TextView.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

internal class StoragePeriodIntroText(
    private val activity: PrivacyPolicyActivity,
) : (TextView) -> CharSequence {
    /**
     * Each call resolves the resource again.
     */
    override fun invoke(body: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_export_storage_period_intro)
    }
}
