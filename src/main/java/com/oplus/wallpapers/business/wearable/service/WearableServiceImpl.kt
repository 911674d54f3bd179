/*
 * Implements IWearableService by passing every argument straight to a static entry point of one of
 * two preview activities, and keeps no state of its own. Arguments are passed by position, so the
 * order here must match each target's parameter list; neighbours of the same type, such as the
 * URIs, would still compile if swapped.
 */
package com.oplus.wallpapers.business.wearable.service

import android.app.Activity
import android.net.Uri
import com.oplus.wallpapers.core.data.model.wearable.DeviceInfo
import com.oplus.wallpapers.core.data.service.IWearableService
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.wearable.preview.previewall.PreviewAllIncludingWearableActivity
import com.oplus.wallpapers.wearable.preview.previewwearable.PreviewWearableWallpaperActivity

class WearableServiceImpl: IWearableService {
    /**
     * Forwards the full set of preview arguments, including the two sub-screen URIs, which may be
     * null, and returns whatever startPreview returns.
     */
    override fun startPreviewAllIncludingWearableActivity(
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
        createImageHash: Int,
        isSupportBackup: Boolean,
        secondaryHomeWallpaperType: Int
    ) = PreviewAllIncludingWearableActivity.startPreview(
        activity,
        imageUri,
        deviceInfo,
        source,
        homeScreenImageUri,
        lockScreenImageUri,
        subHomeScreenImageUri,
        subLockScreenImageUri,
        requestCode,
        isScaleAnimationOn,
        isScrollWithLauncher,
        whichScreen,
        createImageHash,
        isSupportBackup,
        secondaryHomeWallpaperType
    )

    /**
     * Forwards only the image, device, source, request code and animation flag, and returns
     * whatever launch returns.
     */
    override fun startPreviewWearableWallpaperActivity(
        activity: Activity,
        imageUri: Uri,
        deviceInfo: DeviceInfo,
        source: StatisticsUtils.SetWallpaperSource,
        requestCode: Int,
        isScaleAnimationOn: Boolean
    ) = PreviewWearableWallpaperActivity.launch(
        activity,
        imageUri,
        deviceInfo,
        source,
        requestCode,
        isScaleAnimationOn
    )

}
