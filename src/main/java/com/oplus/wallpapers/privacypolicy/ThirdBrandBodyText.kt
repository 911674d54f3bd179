/*
 * Supplies a fixed body string resource looked up from the activity on each invocation, without
 * reading the TextView argument.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

internal class OppoBodyText(
    private val activity: PrivacyPolicyActivity
) : (TextView) -> CharSequence {
    override fun invoke(view: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_oppo)
    }
}
