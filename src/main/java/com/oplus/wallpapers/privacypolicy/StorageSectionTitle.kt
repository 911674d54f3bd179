/*
 * Supplies the storage section heading; invoke forwards to a private getter that reads a single
 * string resource from the held activity.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

class StorageSectionTitle(
    private val activity: PrivacyPolicyActivity
): Function1<TextView, CharSequence> {

    override fun invoke(
        sectionTitle: TextView
    ): CharSequence {
        return getStorageSectionTitle(sectionTitle)
    }

    private fun getStorageSectionTitle(
        sectionTitle: TextView
    ): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_storage)
    }
}
