/*
 * Returns the main policy body string, resolved through the held PrivacyPolicyActivity's resources
 * and current locale.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

class PolicyBodyText(
    private val activity: PrivacyPolicyActivity,
) {
    fun getPolicyBody(textView: TextView): CharSequence =
        activity.getString(R.string.wallpaper_personal_info_policy_body)
}
