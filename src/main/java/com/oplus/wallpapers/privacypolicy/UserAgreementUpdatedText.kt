/*
 * Acts as a TextView-to-text function returning the user agreement update notice from the
 * activity's resources.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

/**
 * 用户协议更新提示
 */
class UserAgreementUpdatedText(
    private val activity: PrivacyPolicyActivity
) : (TextView) -> CharSequence {

    /**
     * Ignores tv and resolves the string anew, so it tracks the current locale.
     */
    override fun invoke(tv: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_user_agreement_updated)
    }
}
