/*
 * Supplies the localized user agreement text for section 8.6 as a TextView-to-CharSequence
 * function backed by the owning PrivacyPolicyActivity.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

internal class Section86Text(private val activity: PrivacyPolicyActivity) :
    (TextView) -> CharSequence {

    override fun invoke(textView: TextView): CharSequence {
        return getSection86Text(textView)
    }

    /**
     * The view is never used; the result is the plain string, fetched from the activity's
     * resources on every call.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getSection86Text(boldBody: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_user_agreement_section_8_6)
    }
}
