/*
 * Acts as a TextView-to-text function supplying the user agreement section 5.2 text from the
 * activity.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

/**
 * 用户协议第5.2节内容
 */
class UserAgreementSection52Text(
    private val activity: PrivacyPolicyActivity
) : (TextView) -> CharSequence {

    /**
     * The view is not read, and the string is resolved again on each call.
     */
    override fun invoke(tv: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_user_agreement_section_5_2)
    }
}
