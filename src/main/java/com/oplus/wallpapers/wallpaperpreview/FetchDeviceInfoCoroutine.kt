/*
 * Logs a message and returns the connected device's info from the activity's wallpaper repository,
 * passing its nullable result straight through to the caller.
 */
package com.oplus.wallpapers.wallpaperpreview

import com.oplus.wallpapers.core.data.model.wearable.DeviceInfo
import com.oplus.wallpapers.business.preview.activity.BasePreviewActivity
import com.oplus.wallpapers.rely.utils.LogUtils as Logger

internal suspend fun  fetchDeviceInfoCoroutine(
    activity: BasePreviewActivity
): DeviceInfo? {
    Logger.i("BasePreviewActivity", "Get device info when creating bottom dialog")
    return activity.getActivityWallpaperRepository().getConnectedDeviceInfo()
}
