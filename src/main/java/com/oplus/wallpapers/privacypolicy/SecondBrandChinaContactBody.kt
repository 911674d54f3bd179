/*
 * Returns a regional contact paragraph. It passes the contact string resource and the TextView to
 * f.a, then returns what j gives back when called on that with false and a fixed literal.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.garberex.appcompat.privacypolicy.f
import com.oplus.wallpapers.business.personalize.R

internal class RealmeChinaContactBody(private val activity: PrivacyPolicyActivity) : Function1<TextView, CharSequence> {
    override operator fun invoke(it: TextView): CharSequence {
        return f.a(
            activity.getString(R.string.wallpaper_user_agreement_contact_realme_cn),
            it,
        ).j(false, "service.cn@vendor-beta.example")
    }
}
