/*
 * Acts as a TextView-to-text function supplying the other non-personal information string from the
 * activity's resources.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

/**
 * 其他非个人信息（加粗）
 */
class ExportOtherNonPersonalInfoBoldText(
    private val activity: PrivacyPolicyActivity
) : (TextView) -> CharSequence {

    /**
     * getString returns a plain String, so no styling stored in the resource reaches the caller;
     * tv is ignored.
     */
    override fun invoke(tv: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_export_other_non_personal_info)
    }
}
