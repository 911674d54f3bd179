/*
 * Returns the second item of user agreement section 8.3 for a bold body TextView.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

internal class UserAgreementSection83Item2BoldText(
    private val activity: PrivacyPolicyActivity,
) : (TextView) -> CharSequence {
    /**
     * Looked up again every time.
     */
    override fun invoke(boldBody: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_user_agreement_section_8_3_item_2)
    }
}
