/*
 * Supplies the storage-location section heading; invoke delegates to a private getter that returns
 * one resource string resolved through the held activity.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

class StorageLocationSectionTitle(
    private val activity: PrivacyPolicyActivity
): Function1<TextView, CharSequence> {

    override fun invoke(
        sectionTitle: TextView
    ): CharSequence {
        return getStorageLocationSectionTitle(sectionTitle)
    }

    private fun getStorageLocationSectionTitle(
        sectionTitle: TextView
    ): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_storage_location)
    }
}
