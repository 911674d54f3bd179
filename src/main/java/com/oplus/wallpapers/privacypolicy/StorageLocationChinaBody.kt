/*
 * Builds the storage-location paragraph: the info string is formatted with the location string,
 * and the result, with the target TextView, goes through chained calls from the imported package.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.garberex.appcompat.privacypolicy.a
import com.oplus.wallpapers.business.personalize.R

class StorageLocationChinaBody(
    private val activity: PrivacyPolicyActivity
): Function1<TextView, CharSequence> {

    override fun invoke(
        body: TextView
    ): CharSequence {
        return buildStorageLocationChinaBody(body)
    }

    private fun buildStorageLocationChinaBody(
        body: TextView
    ): CharSequence {
        val text = activity.getString(
            R.string.wallpaper_personal_info_policy_storage_location_info,
            activity.getString(R.string.wallpaper_personal_info_policy_storage_location_china)
        )
        // Same id as the format argument, so this matches the inserted location text.
        return text.a(body).e(
            activity.getString(R.string.wallpaper_personal_info_policy_storage_location_china)
        )
    }
}
