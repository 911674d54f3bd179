/*
 * Acts as a TextView-to-text function returning the movie effect usage text from the activity's
 * resources.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

/**
 * 电影特效使用说明
 */
class MovieEffectUsageText(
    private val activity: PrivacyPolicyActivity
) : (TextView) -> CharSequence {

    /**
     * Ignores tv, and the string is fetched again from resources on every call.
     */
    override fun invoke(tv: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_movie_effect_usage)
    }
}
