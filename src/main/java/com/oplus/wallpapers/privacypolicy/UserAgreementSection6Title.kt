/*
 * Acts as a TextView-to-text function returning the user agreement section 6 title from the
 * activity.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

/**
 * 用户协议第6节标题
 */
class UserAgreementSection6Title(
    private val activity: PrivacyPolicyActivity
) : (TextView) -> CharSequence {

    /**
     * The TextView argument is unused, and the resource is looked up again per call.
     */
    override fun invoke(tv: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_user_agreement_section_6)
    }
}
