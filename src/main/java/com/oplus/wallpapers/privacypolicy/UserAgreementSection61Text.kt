/*
 * Builds the user agreement section 6.1 text by formatting the section 6.1.1 string into it, then
 * passing the result and the TextView through the imported helper calls.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.garberex.appcompat.privacypolicy.e
import com.garberex.appcompat.privacypolicy.f
import com.oplus.wallpapers.business.personalize.R

internal class UserAgreementSection61Text(
    private val activity: PrivacyPolicyActivity,
) : (TextView) -> CharSequence {
    override fun invoke(body: TextView): CharSequence {
        // The 6.1.1 string fills the format argument here and is reused as the argument of both
        // later calls.
        val raw =
            activity.getString(
                R.string.wallpaper_user_agreement_section_6_1,
                activity.getString(R.string.wallpaper_user_agreement_section_6_1_1),
            )
        val link: e = f.a(raw, body)
        val marked =
            link.e(
                activity.getString(R.string.wallpaper_user_agreement_section_6_1_1),
            )
        return marked.i(activity.getString(R.string.wallpaper_user_agreement_section_6_1_1))
    }
}
