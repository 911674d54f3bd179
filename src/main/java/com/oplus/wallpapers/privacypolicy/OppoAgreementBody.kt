/*
 * Formats this variant's agreement string with the shared reading warning, then runs it through
 * chained calls from the imported package together with the target TextView.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.garberex.appcompat.privacypolicy.a
import com.oplus.wallpapers.business.personalize.R

class OppoAgreementBody(
    private val activity: PrivacyPolicyActivity
): Function1<TextView, CharSequence> {

    override fun invoke(
        body: TextView
    ): CharSequence {
        return buildThirdBrandAgreement(body)
    }

    private fun buildThirdBrandAgreement(
        body: TextView
    ): CharSequence {
        val text = activity.getString(
            R.string.wallpaper_user_agreement_oppo,
            activity.getString(R.string.wallpaper_user_agreement_reading_warning)
        )
        // The second lookup yields the same warning text that was inserted into the formatted
        // string.
        return text.a(body).e(
            activity.getString(R.string.wallpaper_user_agreement_reading_warning)
        )
    }
}
