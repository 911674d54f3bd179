/*
 * Formats usage_9 with usage_8 as its format argument, then hands the text and the TextView to f.a
 * and calls e on what it returns.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.garberex.appcompat.privacypolicy.f
import com.oplus.wallpapers.business.personalize.R

internal class DevicePermissionUsageLinkFour(private val activity: PrivacyPolicyActivity) : (TextView) -> CharSequence {
    override fun invoke(textView: TextView): CharSequence {
        val text = activity.getString(
            R.string.wallpaper_personal_info_policy_device_permission_usage_9,
            activity.getString(R.string.wallpaper_personal_info_policy_device_permission_usage_8)
        )
        // usage_8 is resolved again for e, so e sees exactly the inserted argument.
        return f.a(text, textView).e(
            activity.getString(R.string.wallpaper_personal_info_policy_device_permission_usage_8)
        )
    }
}
