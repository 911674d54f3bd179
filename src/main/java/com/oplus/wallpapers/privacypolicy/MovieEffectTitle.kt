/*
 * Acts as a TextView-to-text function returning the movie effect title string from the activity's
 * resources.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

/**
 * 电影特效模块标题
 */
class MovieEffectTitle(
    private val activity: PrivacyPolicyActivity
) : (TextView) -> CharSequence {

    /**
     * The view argument is unused, and the same text is returned for any TextView.
     */
    override fun invoke(tv: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_movie_effect)
    }
}
