/*
 * Supplies a contact block's address line as a function from TextView to text, resolved from
 * string resources on each call.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

class OppoContactText2(private val activity: PrivacyPolicyActivity) :
    (TextView) -> CharSequence {
    override fun invoke(body: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_oppo_address)
    }
}
