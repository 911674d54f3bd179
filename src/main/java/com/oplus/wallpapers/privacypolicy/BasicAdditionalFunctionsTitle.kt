/*
 * Supplies the localized heading for the basic and additional functions section as a function from
 * a TextView to a CharSequence.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

/**
 * Job:基本/附加功能
 *
 */

class BasicAdditionalFunctionsTitle(private val activity: PrivacyPolicyActivity) :
    (TextView) -> CharSequence {

    internal fun getBasicAdditionalFunctionsText(boldBody: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_basic_additional_functions)
    }

    /**
     * Calling the instance as a function returns the same string as the getter.
     */
    override operator fun invoke(boldBody: TextView): CharSequence = getBasicAdditionalFunctionsText(boldBody)
}
