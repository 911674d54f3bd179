/*
 * Returns the minor-age user-agreement string, resolved through the held PrivacyPolicyActivity's
 * resources and locale.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

class MinorAgeText(
    private val activity: PrivacyPolicyActivity,
) {
    fun getMinorAge(textView: TextView): CharSequence =
        activity.getString(R.string.wallpaper_user_agreement_minor_age)
}
