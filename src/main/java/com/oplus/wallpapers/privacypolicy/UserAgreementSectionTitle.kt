/*
 * Returns the heading for section 12 by looking up one string resource through the activity. The
 * TextView argument is not read.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

internal class UserAgreementSectionTitle(private val activity: PrivacyPolicyActivity) : Function1<TextView, CharSequence> {
    override operator fun invoke(it: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_user_agreement_section_12)
    }
}
