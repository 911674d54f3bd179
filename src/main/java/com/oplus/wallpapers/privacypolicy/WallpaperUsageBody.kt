/*
 * Produces the wallpaper usage paragraph; invoke forwards to a private getter that returns one
 * string resource from the activity, unformatted and unstyled.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

class WallpaperUsageBody(
    private val activity: PrivacyPolicyActivity
): Function1<TextView, CharSequence> {

    override fun invoke(
        body: TextView
    ): CharSequence {
        return getWallpaperUsageBody(body)
    }

    private fun getWallpaperUsageBody(
        body: TextView
    ): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_wallpaper_usage_info)
    }
}
