package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

/**
 * 更新日期
 */
class UpdateDateText(
    private val activity: PrivacyPolicyActivity
) : (TextView) -> CharSequence {

    /**
     * Returns the update date string from resources; the TextView argument is unused.
     */
    override fun invoke(tv: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_update_date)
    }
}
