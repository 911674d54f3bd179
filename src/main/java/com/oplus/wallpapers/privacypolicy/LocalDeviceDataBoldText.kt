/*
 * Acts as a TextView-to-text function giving the local device data string from the activity's
 * resources.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

/**
 * 本地设备数据（加粗）
 */
class LocalDeviceDataBoldText(
    private val activity: PrivacyPolicyActivity
) : (TextView) -> CharSequence {

    /**
     * getString drops resource styling, so a plain String is returned whatever tv is passed.
     */
    override fun invoke(tv: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_export_local_device_data)
    }
}
