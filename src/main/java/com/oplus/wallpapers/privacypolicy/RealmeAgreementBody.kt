/*
 * Builds another user-agreement variant the same way as its siblings: the resource string is
 * formatted with the reading warning and then chained through the imported helpers with the target
 * TextView.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.garberex.appcompat.privacypolicy.a
import com.oplus.wallpapers.business.personalize.R

class RealmeAgreementBody(
    private val activity: PrivacyPolicyActivity
): Function1<TextView, CharSequence> {

    override fun invoke(
        body: TextView
    ): CharSequence {
        return buildSecondBrandAgreement(body)
    }

    private fun buildSecondBrandAgreement(
        body: TextView
    ): CharSequence {
        val text = activity.getString(
            R.string.wallpaper_user_agreement_realme,
            activity.getString(R.string.wallpaper_user_agreement_reading_warning)
        )
        // Passing the warning again keeps this argument identical to the inserted text.
        return text.a(body).e(
            activity.getString(R.string.wallpaper_user_agreement_reading_warning)
        )
    }
}
