/*
 * Crops the preview bitmap to the view's preview rectangle and sets it through the wallpaper
 * repository, returning the repository's result. On fold devices with the switch selected in
 * secondary preview, the original bitmap and the lock screen view are used instead.
 */
package com.oplus.wallpapers.wallpaperpreview

import android.graphics.Bitmap
import com.oplus.wallpapers.R
import com.oplus.wallpapers.view.FoldPreviewSwitchButtonView
import x4.DeviceUtils

internal suspend fun  SetLehuaWallpaperCoroutine(
    view: ScalableView,
    bitmap: Bitmap,
    activity: BasePreviewActivity,
    lockScreenView: ScalableView?
): Int {
    var mView = view
    var mBitmap = bitmap
    if (DeviceUtils.isFoldDevice(activity)) {
        val foldSwitcher: FoldPreviewSwitchButtonView? =
            activity.findViewById(R.id.preview_switch)
        foldSwitcher?.let {
            if (activity.isFoldPreviewSwitchSelected(it)) {
                if (activity.isSecondaryPreview() && lockScreenView != null) {
                    // Throws if mOriginalBitmap is null.
                    mBitmap = activity.mOriginalBitmap!!
                    mView = lockScreenView
                }
            }
        }
    }
    val previewRect = calculatePreviewRect(activity, mView, mBitmap, previewToCrop = true, lehua = true)
    val croppedBitmap = cropBitmap(activity, mBitmap, previewRect)
    var whichPage = 3
    // Lock screen is checked first, so it wins over home screen; if neither is selected, the value
    // stays 3.
    if (activity.isLockScreenSelected()) {
        whichPage = 1
    } else if (activity.isHomeScreenSelected()) {
        whichPage = 2
    }
    return getWallpaperRepository(activity).setLehuaWallpaper(croppedBitmap, whichPage, activity.isLehuaEnabled())
}
