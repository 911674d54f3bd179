/*
 * Gives the heading text of user agreement section 7 for a section title TextView.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

internal class UserAgreementSection7Title(
    private val activity: PrivacyPolicyActivity,
) : (TextView) -> CharSequence {
    /**
     * The lookup runs on each call.
     */
    override fun invoke(sectionTitle: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_user_agreement_section_7)
    }
}
