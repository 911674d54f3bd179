/*
 * Supplies the third brand's address line as a TextView-to-text function, read from string
 * resources per call.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

class RealmeContactText2(private val activity: PrivacyPolicyActivity) :
    (TextView) -> CharSequence {
    override fun invoke(body: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_realme_address)
    }
}
