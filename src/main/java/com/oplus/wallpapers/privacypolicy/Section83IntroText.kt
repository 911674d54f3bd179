/*
 * Supplies the localized introduction for agreement section 8.3 as a TextView-to-CharSequence
 * function, read through the owning PrivacyPolicyActivity.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

internal class Section83IntroText(private val activity: PrivacyPolicyActivity) :
    (TextView) -> CharSequence {

    override fun invoke(textView: TextView): CharSequence {
        return getSection83IntroText(textView)
    }

    /**
     * The view parameter goes unused; the result is the unstyled string resource, resolved afresh
     * each time it is requested.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getSection83IntroText(boldBody: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_user_agreement_section_8_3_intro)
    }
}
