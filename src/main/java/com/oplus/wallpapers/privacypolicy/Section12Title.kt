/*
 * Acts as a TextView-to-text function supplying the section 1.2 title string from the activity.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

/**
 * 第1.2节标题
 */
class Section12Title(
    private val activity: PrivacyPolicyActivity
) : (TextView) -> CharSequence {

    /**
     * The TextView is unused, and each call repeats the resource lookup.
     */
    override fun invoke(tv: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_section_1_2)
    }
}
