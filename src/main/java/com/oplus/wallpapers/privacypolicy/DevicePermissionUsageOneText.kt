/*
 * Text provider that returns the first numbered device permission usage string as plain text,
 * without using the TextView.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

internal class DevicePermissionUsageOneText(private val activity: PrivacyPolicyActivity) : (TextView) -> CharSequence {
    override fun invoke(textView: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_device_permission_usage_1)
    }
}
