/*
 * Supplies the storage-period section heading as a function from the heading TextView to text; the
 * private getter returns one resource string resolved through the activity.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

class StoragePeriodSectionTitle(
    private val activity: PrivacyPolicyActivity
): Function1<TextView, CharSequence> {

    override fun invoke(
        sectionTitle: TextView
    ): CharSequence {
        return getStoragePeriodSectionTitle(sectionTitle)
    }

    private fun getStoragePeriodSectionTitle(
        sectionTitle: TextView
    ): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_storage_period)
    }
}
