/*
 * Declares a service contract with two ways to open a wearable wallpaper preview for a DeviceInfo
 * and an image Uri. Both also take a SetWallpaperSource, a requestCode and a scale animation flag.
 */
package com.oplus.wallpapers.core.data.service

import android.app.Activity
import android.net.Uri
import com.oplus.wallpapers.core.data.model.wearable.DeviceInfo
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.rely.service.IService

interface IWearableService : IService {
    fun startPreviewWearableWallpaperActivity(
        activity: Activity,
        imageUri: Uri,
        deviceInfo: DeviceInfo,
        source: StatisticsUtils.SetWallpaperSource,
        requestCode: Int,
        isScaleAnimationOn: Boolean,
    )

    /**
     * Also requires home and lock screen Uris, while the secondary screen Uris may be null.
     * createImageHash and secondaryHomeWallpaperType default to 0, and isSupportBackup defaults to
     * false.
     */
    fun startPreviewAllIncludingWearableActivity(
        activity: Activity,
        imageUri: Uri,
        deviceInfo: DeviceInfo,
        source: StatisticsUtils.SetWallpaperSource,
        homeScreenImageUri: Uri,
        lockScreenImageUri: Uri,
        subHomeScreenImageUri: Uri?,
        subLockScreenImageUri: Uri?,
        requestCode: Int,
        isScaleAnimationOn: Boolean,
        isScrollWithLauncher: Boolean,
        whichScreen: Int,
        createImageHash: Int = 0,
        isSupportBackup: Boolean = false,
        secondaryHomeWallpaperType: Int = 0
    )
}
