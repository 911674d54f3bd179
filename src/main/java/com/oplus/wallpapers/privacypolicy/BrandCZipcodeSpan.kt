/*
 * Supplies the third brand's zip code line, fetched from string resources through the activity on
 * each call.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

class RealmeContactText3(private val activity: PrivacyPolicyActivity) :
    (TextView) -> CharSequence {
    override fun invoke(body: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_realme_zipcode)
    }
}
