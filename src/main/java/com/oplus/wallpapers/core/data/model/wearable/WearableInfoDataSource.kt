/*
 * Suspend calls that fetch the connected wearable's DeviceInfo or set its wallpaper within a
 * timeout, either of which may return null.
 */
package com.oplus.wallpapers.core.data.model.wearable

import android.net.Uri

interface WearableInfoDataSource {

    suspend fun getConnectedDeviceInfo(timeoutMillions: Long): DeviceInfo?

    suspend fun setWallpaper(unique: String, originImage: Uri, croppedImage: Uri, timeoutMillions: Long): SetWearableWallpaperResult?

}
