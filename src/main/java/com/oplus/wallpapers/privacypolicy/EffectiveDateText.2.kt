package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

/**
 * 生效日期
 */
class EffectiveDateText(
    private val activity: PrivacyPolicyActivity
) : (TextView) -> CharSequence {

    /**
     * Returns the effective date string from resources; the supplied TextView is ignored.
     */
    override fun invoke(tv: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_effective_date)
    }
}
