/*
 * Returns the third-party SDK warning string, resolved through the held PrivacyPolicyActivity's
 * resources and current locale.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

class ThirdPartySdkWarningText(
    private val activity: PrivacyPolicyActivity,
) {
    fun getThirdPartySdkWarning(textView: TextView): CharSequence =
        activity.getString(R.string.wallpaper_personal_info_policy_third_party_sdk_warning)
}
