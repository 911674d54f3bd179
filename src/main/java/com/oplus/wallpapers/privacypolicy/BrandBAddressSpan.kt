/*
 * Supplies the second brand's address line for a contact block, resolved by the activity's
 * getString on each invocation.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

class OnePlusContactText2(private val activity: PrivacyPolicyActivity) :
    (TextView) -> CharSequence {
    override fun invoke(body: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_oneplus_address)
    }
}
