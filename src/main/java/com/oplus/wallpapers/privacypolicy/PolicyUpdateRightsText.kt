/*
 * Text provider that returns the policy update rights string as plain text, resolved through the
 * activity each time it runs.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

internal class PolicyUpdateRightsText(private val activity: PrivacyPolicyActivity) : (TextView) -> CharSequence {
    override fun invoke(textView: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_export_policy_update_rights)
    }
}
