/*
 * Supplies the zip code line of a contact block, read from string resources whenever the function
 * is invoked.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

class OppoContactText3(private val activity: PrivacyPolicyActivity) : (TextView) -> CharSequence {
    override fun invoke(body: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_oppo_zipcode)
    }
}
