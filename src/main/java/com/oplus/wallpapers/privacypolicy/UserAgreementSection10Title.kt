/*
 * Returns the wallpaper_user_agreement_section_10 string resource as a CharSequence, read freshly
 * through the held PrivacyPolicyActivity on every invocation.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

internal class UserAgreementSection10Title(private val activity: PrivacyPolicyActivity) : (TextView) -> CharSequence {
    override fun invoke(view: TextView): CharSequence = activity.getString(R.string.wallpaper_user_agreement_section_10)
}
