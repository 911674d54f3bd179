/*
 * Builds the section 6.2 user agreement text from one string resource and hands it, with the bold
 * body TextView, to the imported helpers.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.garberex.appcompat.privacypolicy.e
import com.garberex.appcompat.privacypolicy.f
import com.oplus.wallpapers.business.personalize.R

internal class UserAgreementSection62BoldText(
    private val activity: PrivacyPolicyActivity,
) : (TextView) -> CharSequence {
    override fun invoke(boldBody: TextView): CharSequence {
        val raw = activity.getString(R.string.wallpaper_user_agreement_section_6_2)
        val link: e = f.a(raw, boldBody)
        // The same string is passed again as the argument.
        return link.i(activity.getString(R.string.wallpaper_user_agreement_section_6_2))
    }
}
