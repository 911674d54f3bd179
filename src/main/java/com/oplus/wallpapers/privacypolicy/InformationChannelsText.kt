/*
 * Resolves the export information-channels string resource through the activity; the TextView
 * handed to invoke plays no part in the result.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

internal class InformationChannelsText(
    private val activity: PrivacyPolicyActivity
) : (TextView) -> CharSequence {
    override fun invoke(view: TextView): CharSequence {
        return activity.getString(
            R.string.wallpaper_personal_info_policy_export_information_channels
        )
    }
}
