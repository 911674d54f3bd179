/*
 * Returns the wallpaper_personal_info_policy_withdraw_consent string resource as a CharSequence,
 * read freshly through the held PrivacyPolicyActivity on every invocation.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

internal class PolicySection16Text2(private val activity: PrivacyPolicyActivity) : (TextView) -> CharSequence {
    override fun invoke(view: TextView): CharSequence = activity.getString(R.string.wallpaper_personal_info_policy_withdraw_consent)
}
