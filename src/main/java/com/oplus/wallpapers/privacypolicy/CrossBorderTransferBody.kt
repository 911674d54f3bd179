/*
 * Builds the global-operations paragraph. It inserts the cross-border-transfer string, with
 * periods removed, into the global-operations template, then passes the text and TextView to f.a
 * and returns .e of that result.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.garberex.appcompat.privacypolicy.f
import com.oplus.wallpapers.business.personalize.R

internal class CrossBorderTransferBody(private val activity: PrivacyPolicyActivity) : Function1<TextView, CharSequence> {
    override operator fun invoke(it: TextView): CharSequence {
        val operator =
            activity.getString(R.string.wallpaper_personal_info_policy_export_cross_border_transfer).replace(".", "")
        val body =
            activity.getString(R.string.wallpaper_personal_info_policy_export_global_operations, operator)
        return f.a(body, it).e(operator)
    }
}
