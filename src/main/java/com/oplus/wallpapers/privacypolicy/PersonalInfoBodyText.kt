/*
 * Returns the personal-info body string resource from the activity each time it is invoked; the
 * view is not used.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

internal class PersonalInfoBodyText(
    private val activity: PrivacyPolicyActivity
) : (TextView) -> CharSequence {
    override fun invoke(view: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_body)
    }
}
