/*
 * Acts as a TextView-to-text function returning the user agreement section 5 title from the
 * activity.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

/**
 * 用户协议第5节标题
 */
class UserAgreementSection5Title(
    private val activity: PrivacyPolicyActivity
) : (TextView) -> CharSequence {

    /**
     * Ignores tv, so the result is the same for any TextView passed.
     */
    override fun invoke(tv: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_user_agreement_section_5)
    }
}
