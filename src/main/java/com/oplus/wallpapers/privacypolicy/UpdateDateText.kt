/*
 * Supplies the update-date line of the personal information policy as plain resource text,
 * ignoring the TextView.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

/**更新时间
 */
/**
 * 更新日期
 */
internal class UpdateDateText(private val activity: PrivacyPolicyActivity) : (TextView) -> CharSequence {

    /**
     * invoke only delegates, letting the class be used as a (TextView) -> CharSequence function.
     */
    override fun invoke(view: TextView): CharSequence = buildText(view)

    fun buildText(view: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_update_date)
    }
}
