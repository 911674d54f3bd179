/*
 * Formats usage_3 with usage_2 as its format argument, then passes the text and the TextView to
 * f.a and calls e on the result.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.garberex.appcompat.privacypolicy.f
import com.oplus.wallpapers.business.personalize.R

internal class DevicePermissionUsageLinkOne(private val activity: PrivacyPolicyActivity) : (TextView) -> CharSequence {
    override fun invoke(textView: TextView): CharSequence {
        val text = activity.getString(
            R.string.wallpaper_personal_info_policy_device_permission_usage_3,
            activity.getString(R.string.wallpaper_personal_info_policy_device_permission_usage_2)
        )
        // e receives usage_2 a second time, the same string placed into the formatted text.
        return f.a(text, textView).e(
            activity.getString(R.string.wallpaper_personal_info_policy_device_permission_usage_2)
        )
    }
}
