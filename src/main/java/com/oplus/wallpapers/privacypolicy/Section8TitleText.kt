/*
 * Supplies the localized heading of user agreement section 8 as a TextView-to-CharSequence
 * function, resolved through the owning PrivacyPolicyActivity.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

internal class Section8TitleText(private val activity: PrivacyPolicyActivity) :
    (TextView) -> CharSequence {

    override fun invoke(textView: TextView): CharSequence {
        return getSection8TitleText(textView)
    }

    /**
     * The title view goes unused, so no styling is applied and the plain string is fetched anew on
     * every invocation.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getSection8TitleText(sectionTitle: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_user_agreement_section_8)
    }
}
