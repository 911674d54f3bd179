/*
 * Returns the export necessary-information string resource from the activity, ignoring the
 * TextView that the function type requires.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

internal class NecessaryInfoText(
    private val activity: PrivacyPolicyActivity
) : (TextView) -> CharSequence {
    override fun invoke(view: TextView): CharSequence {
        return activity.getString(
            R.string.wallpaper_personal_info_policy_export_necessary_information
        )
    }
}
