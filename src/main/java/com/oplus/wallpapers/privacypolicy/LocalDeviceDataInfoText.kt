/*
 * Acts as a TextView-to-text function giving the local device data detail text from the activity.
 */
package com.oplus.wallpapers.privacypolicy

import android.widget.TextView
import com.oplus.wallpapers.business.personalize.R

/**
 * 本地设备数据内容
 */
class LocalDeviceDataInfoText(
    private val activity: PrivacyPolicyActivity
) : (TextView) -> CharSequence {

    /**
     * Ignores tv, and each call reads the resource again for the active configuration.
     */
    override fun invoke(tv: TextView): CharSequence {
        return activity.getString(R.string.wallpaper_personal_info_policy_export_local_device_data_info)
    }
}
