/*
 * Builds the children-protection paragraph. The no-child-service string is inserted as the format
 * argument of the children-protection template, and the finished text plus the target TextView go
 * to f.a. The value returned by .e on that result is what the entry displays.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.garberex.appcompat.privacypolicy.f
import com.oplus.wallpapers.business.personalize.R

internal class ChildrenProtectionBody(private val activity: PrivacyPolicyActivity) : Function1<TextView, CharSequence> {
    override operator fun invoke(it: TextView): CharSequence {
        val child = activity.getString(R.string.wallpaper_personal_info_policy_export_no_child_service)
        val body =
            activity.getString(R.string.wallpaper_personal_info_policy_export_children_protection, child)
        // The no-child-service resource is read a second time instead of reusing child, but the ID
        // is the same, so .e gets the same value that was inserted into body.
        return f.a(body, it).e(activity.getString(R.string.wallpaper_personal_info_policy_export_no_child_service))
    }
}
