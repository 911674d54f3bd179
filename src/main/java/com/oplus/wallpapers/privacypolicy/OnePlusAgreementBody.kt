/*
 * Builds a user-agreement paragraph: a resource string is formatted with the reading warning, then
 * passed with the target TextView through imported chained calls.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.garberex.appcompat.privacypolicy.a
import com.oplus.wallpapers.business.personalize.R

class OnePlusAgreementBody(
    private val activity: PrivacyPolicyActivity
): Function1<TextView, CharSequence> {

    override fun invoke(
        body: TextView
    ): CharSequence {
        return buildFirstBrandAgreement(body)
    }

    private fun buildFirstBrandAgreement(
        body: TextView
    ): CharSequence {
        val text = activity.getString(
            R.string.wallpaper_user_agreement_oneplus,
            activity.getString(R.string.wallpaper_user_agreement_reading_warning)
        )
        // Looked up again by the same id, so this argument equals the substituted text.
        return text.a(body).e(
            activity.getString(R.string.wallpaper_user_agreement_reading_warning)
        )
    }
}
