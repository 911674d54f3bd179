/*
 * Logs, then returns whatever the repository's suspending getConnectedDeviceInfo() call yields.
 */
package com.oplus.wallpapers.business.preview.activity

import com.oplus.wallpapers.rely.utils.LogUtils

// Pre-queries the connected device info.
suspend fun BasePreviewActivity.preQueryConnectedDevice() =
        run {
            LogUtils.d("BasePreviewActivity", "Pre-query connected device")
            getActivityWallpaperRepository().getConnectedDeviceInfo()
        }
