/*
 * Returns the body text for clause 12.3 by looking up one string resource through the activity.
 * The TextView argument is not read.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

internal class UserAgreementSection12Point3Body(private val activity: PrivacyPolicyActivity) : Function1<TextView, CharSequence> {
    override operator fun invoke(it: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_user_agreement_section_12_3)
    }
}
