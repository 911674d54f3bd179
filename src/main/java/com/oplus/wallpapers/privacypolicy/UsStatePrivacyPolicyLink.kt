/*
 * Builds the US state privacy policy paragraph by passing its resource string and the body view to
 * f.a. The chained j call then receives true and a fixed web address.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.garberex.appcompat.privacypolicy.f
import com.oplus.wallpapers.business.personalize.R

internal class UsStatePrivacyPolicyLink(
    private val activity: PrivacyPolicyActivity
) : Function1<TextView, CharSequence> {
    override fun invoke(body: TextView): CharSequence {
        // Unlike most sibling providers, this one uses the body view, since it goes to f.a.
        return f.a(
            activity.getString(R.string.wallpaper_personal_info_policy_export_oneplus_us_state_privacy_policy),
            body
        ).j(
            true,
            "https://www.vendor.example/us/legal/state-privacy-policy"
        )
    }
}
