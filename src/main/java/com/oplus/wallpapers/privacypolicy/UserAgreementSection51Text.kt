/*
 * Acts as a TextView-to-text function supplying the user agreement section 5.1 text from the
 * activity.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

/**
 * 用户协议第5.1节内容
 */
class UserAgreementSection51Text(
    private val activity: PrivacyPolicyActivity
) : (TextView) -> CharSequence {

    /**
     * Ignores tv and returns a plain String, so no span styling from the resource is kept.
     */
    override fun invoke(tv: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_user_agreement_section_5_1)
    }
}
