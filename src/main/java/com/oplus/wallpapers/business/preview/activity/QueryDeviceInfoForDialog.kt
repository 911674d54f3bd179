package com.oplus.wallpapers.business.preview.activity

import com.oplus.wallpapers.rely.utils.LogUtils

// Requests the connected device info when the bottom dialog is created.
suspend fun BasePreviewActivity.queryDeviceInfoForDialog() =
        run {
            // Result of getConnectedDeviceInfo is the value of this function.
            LogUtils.d("BasePreviewActivity", "Get device info when creating bottom dialog")
            getActivityWallpaperRepository().getConnectedDeviceInfo()
        }
