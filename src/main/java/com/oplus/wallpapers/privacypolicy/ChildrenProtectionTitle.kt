/*
 * Supplies the children-protection section title by returning its resource string; the TextView
 * argument is never read, so any view gives the same text.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

internal class ChildrenProtectionTitle(
    private val activity: PrivacyPolicyActivity
) : Function1<TextView, CharSequence> {
    override fun invoke(sectionTitle: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_children_protection)
    }
}
