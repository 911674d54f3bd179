/*
 * Returns the third-party use text of the user agreement from resources; the boldBody view
 * argument is ignored and no styling is added.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

internal class ThirdPartyUseText(
    private val activity: PrivacyPolicyActivity
) : Function1<TextView, CharSequence> {
    override fun invoke(boldBody: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_user_agreement_third_party_use)
    }
}
