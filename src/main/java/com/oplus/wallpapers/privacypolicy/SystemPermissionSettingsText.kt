/*
 * Text provider that returns the system permission settings string as plain text, ignoring the
 * TextView passed in.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

internal class SystemPermissionSettingsText(private val activity: PrivacyPolicyActivity) : (TextView) -> CharSequence {
    override fun invoke(textView: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_export_system_permission_settings)
    }
}
