/*
 * Returns the heading for the personal-information section by looking up one string resource
 * through the activity. The TextView argument is not read.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

internal class PersonalInfoSectionTitle(private val activity: PrivacyPolicyActivity) : Function1<TextView, CharSequence> {
    override operator fun invoke(it: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_export_section_4)
    }
}
