/*
 * Supplies the localized reason text for agreement item 8.2.2 as a TextView-to-CharSequence
 * function backed by the owning PrivacyPolicyActivity's resources.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

internal class Section822ReasonText(private val activity: PrivacyPolicyActivity) :
    (TextView) -> CharSequence {

    override fun invoke(textView: TextView): CharSequence {
        return getSection822ReasonText(textView)
    }

    /**
     * Ignores the passed TextView and returns the unstyled string, fetched from the activity each
     * time it runs.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getSection822ReasonText(boldBody: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_user_agreement_reason_8_2_2)
    }
}
