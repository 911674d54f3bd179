/*
 * Supplies the third-party service section heading; the invoke entry point forwards to a private
 * getter that returns one string resource resolved through the activity.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

class ThirdPartyServiceSectionTitle(
    private val activity: PrivacyPolicyActivity
): Function1<TextView, CharSequence> {

    override fun invoke(
        sectionTitle: TextView
    ): CharSequence {
        return getThirdPartyServiceSectionTitle(sectionTitle)
    }

    private fun getThirdPartyServiceSectionTitle(
        sectionTitle: TextView
    ): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_third_party_service)
    }
}
