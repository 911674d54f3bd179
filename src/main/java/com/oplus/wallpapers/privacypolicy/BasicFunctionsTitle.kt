/*
 * Reads the basic functions section title from the activity's string resources and exposes it
 * through the TextView-to-CharSequence function type.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

/**
 * Job:基本功能
 *
 */

class BasicFunctionsTitle(private val activity: PrivacyPolicyActivity) :
    (TextView) -> CharSequence {

    internal fun getBasicFunctionsText(sectionTitle: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_basic_functions)
    }

    /**
     * Invoking the instance yields the same plain string as the internal getter.
     */
    override operator fun invoke(sectionTitle: TextView): CharSequence = getBasicFunctionsText(sectionTitle)

}
