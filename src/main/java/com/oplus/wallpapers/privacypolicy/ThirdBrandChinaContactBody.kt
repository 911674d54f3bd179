/*
 * Returns a regional contact paragraph. The contact string resource and the target TextView go to
 * f.a, and the result of calling j on that with true and a fixed literal is what gets displayed.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.garberex.appcompat.privacypolicy.f
import com.oplus.wallpapers.business.personalize.R

internal class OppoChinaContactBody(private val activity: PrivacyPolicyActivity) : Function1<TextView, CharSequence> {
    override operator fun invoke(it: TextView): CharSequence {
        return f.a(
            activity.getString(R.string.wallpaper_user_agreement_contact_oppo_cn),
            it,
        ).j(true, "https://www.vendor-gamma.example/cn/contact/")
    }
}
