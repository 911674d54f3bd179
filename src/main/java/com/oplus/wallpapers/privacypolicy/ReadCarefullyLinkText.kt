/*
 * Builds the read-carefully text by inserting one string resource into another, then chaining a, i
 * and e on it, so the view gets e's result.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.garberex.appcompat.privacypolicy.a
import com.oplus.wallpapers.business.personalize.R

internal class ReadCarefullyLinkText(
    private val activity: PrivacyPolicyActivity
) : (TextView) -> CharSequence {
    override fun invoke(view: TextView): CharSequence {
        val text = activity.getString(
            R.string.wallpaper_personal_info_policy_read_carefully,
            activity.getString(R.string.wallpaper_personal_info_policy_read_carefully_1)
        )
        val linkSpan = a(text, view)
        // i gets only the inserted substring, while e below gets the whole formatted sentence.
        val linkedSpan = linkSpan.i(
            activity.getString(R.string.wallpaper_personal_info_policy_read_carefully_1)
        )
        // The sentence is rebuilt from the same two resources, so it equals text.
        return linkedSpan.e(
            activity.getString(
                R.string.wallpaper_personal_info_policy_read_carefully,
                activity.getString(R.string.wallpaper_personal_info_policy_read_carefully_1)
            )
        )
    }
}
