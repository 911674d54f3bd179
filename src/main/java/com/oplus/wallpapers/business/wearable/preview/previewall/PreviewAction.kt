/*
 * A closed set of inputs the preview screen sends, so a `when` over PreviewAction can cover every
 * case with no else branch.
 */
package com.oplus.wallpapers.business.wearable.preview.previewall

import android.net.Uri

import com.oplus.wallpapers.business.wearable.crop.CropInfo
import com.oplus.wallpapers.core.base.framework.Action
import com.oplus.wallpapers.core.data.model.wearable.DeviceInfo
import com.oplus.wallpapers.core.data.utils.StatisticsUtils

sealed class PreviewAction : Action {
    /**
     * Only the two anotherScreen image URIs may be null; every other field is required.
     */
    data class Init(
        val imageUri: Uri,
        val homeScreenImageUri: Uri,
        val lockScreenImageUri: Uri,
        val anotherScreenHomeScreenImageUri: Uri?,
        val anotherScreenLockScreenImageUri: Uri?,
        val deviceInfo: DeviceInfo,
        val source: StatisticsUtils.SetWallpaperSource,
        val isScrollWithLauncher: Boolean,
        val createImageHash: Int,
        val isScaleAnimationEnable: Boolean,
        val whichScreen: Int,
    ) : PreviewAction()

    object Reload : PreviewAction()

    /**
     * This is not a data class, so two requests with equal crop info are never equal to each
     * other.
     */
    class RequestCrop(val cropInfo: CropInfo) : PreviewAction()

    data class ChangeSelection(val which: Int, val isSelected: Boolean) : PreviewAction()

    object Confirm : PreviewAction()

    /**
     * Holds both which and whichScreen, so the two are kept apart.
     */
    data class ApplyWallpaper(
        val which: Int,
        val whichScreen: Int,
        val mIsSupportBackup: Boolean,
        val secondaryHomeWallpaperType: Int,
    ) : PreviewAction()

    object Cancel : PreviewAction()

    /**
     * Names which one-shot value the view has handled.
     */
    data class StateConsumed(val state: PreviewAllViewState.ConsumableState) : PreviewAction()
}
