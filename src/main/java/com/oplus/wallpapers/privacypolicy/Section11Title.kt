/*
 * Supplies the section 11 title of the user agreement as plain resource text, ignoring the
 * TextView.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

internal class Section11Title(private val activity: PrivacyPolicyActivity) : (TextView) -> CharSequence {
    /**
     * invoke only delegates, letting the class be used as a (TextView) -> CharSequence function.
     */
    override fun invoke(textView: TextView): CharSequence = buildText(textView)

    fun buildText(textView: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_user_agreement_section_11)
    }
}
