/*
 * Text provider that returns the live photos usage string as plain text, without reading anything
 * from the TextView.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

internal class LivePhotosUsageText(private val activity: PrivacyPolicyActivity) : (TextView) -> CharSequence {
    override fun invoke(textView: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_live_photos_usage)
    }
}
