/*
 * Produces the storage-time paragraph; invoke forwards to a private getter returning one string
 * resource from the activity, with no formatting or styling.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

class StorageTimeBody(
    private val activity: PrivacyPolicyActivity
): Function1<TextView, CharSequence> {

    override fun invoke(
        body: TextView
    ): CharSequence {
        return getStorageTimeBody(body)
    }

    private fun getStorageTimeBody(
        body: TextView
    ): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_storage_time_info)
    }
}
