/*
 * Returns the GDPR section 9.2 title straight from resources; the sectionTitle view argument is
 * never read, so each call gives the same text.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

internal class GdprSection92Title(
    private val activity: PrivacyPolicyActivity
) : Function1<TextView, CharSequence> {
    override fun invoke(sectionTitle: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_export_gdpr_section_9_2)
    }
}
