/*
 * Supplies the zip code line for the second brand's contact block, fetched from resources each
 * time it is invoked.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

class OnePlusContactText3(private val activity: PrivacyPolicyActivity) :
    (TextView) -> CharSequence {
    override fun invoke(body: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_oneplus_zipcode)
    }
}
