/*
 * Returns the resource-access string, resolved through the held PrivacyPolicyActivity's resources
 * and its current locale.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

class ResourceAccessText(
    private val activity: PrivacyPolicyActivity,
) {
    fun getResourceAccess(textView: TextView): CharSequence =
        activity.getString(R.string.wallpaper_personal_info_policy_resource_access)
}
