/*
 * Supplies the third-party disputes paragraph of the user agreement, read through the activity's
 * getString on each call.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

class ThirdPartyDisputesSpan(private val activity: PrivacyPolicyActivity) :
    (TextView) -> CharSequence {
    override fun invoke(boldBody: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_user_agreement_third_party_disputes)
    }
}
