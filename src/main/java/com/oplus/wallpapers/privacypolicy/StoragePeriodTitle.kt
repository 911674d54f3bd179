/*
 * Gives the heading text for the storage period part of the privacy policy when applied to a
 * section title TextView.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

internal class StoragePeriodTitle(
    private val activity: PrivacyPolicyActivity,
) : (TextView) -> CharSequence {
    override fun invoke(sectionTitle: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_export_storage_period)
    }
}
