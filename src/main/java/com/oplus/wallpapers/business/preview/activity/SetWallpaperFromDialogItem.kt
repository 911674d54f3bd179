/*
 * Handles a chosen bottom-dialog item. The extra item applies the Lehua wallpaper from the
 * activity's origin bitmap. Any other item opens the theme edit activity through
 * IThemeEditService, with a Bundle carrying the edit mode, source type and path. A missing or
 * recycled bitmap, an empty path or an unknown mode is only logged before returning.
 */
package com.oplus.wallpapers.business.preview.activity

import android.os.Bundle

import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.LogUtils

// Routes a dialog menu choice either to the origin bitmap handling or to the theme edit activity.
suspend fun BasePreviewActivity.setWallpaperFromDialogItem(
        item: CharSequence,
        secondaryView: ScalableView?,
        primaryView: ScalableView,
        path: String?,
        animation: Boolean
) {
    val extraItem = extraDialogItem
    // This branch never checks path; it needs only a live, non-recycled bitmap.
    if (item == extraItem) {
        val originBitmap = originBitmap
        if (originBitmap == null || originBitmap.isRecycled) {
            LogUtils.e("BasePreviewActivity", "Dialog item clicked with unavailable bitmap=$originBitmap")
            return
        }
        applyLehuaWallpaper(primaryView, originBitmap, secondaryView)
        return
    }
    // Both null and empty paths stop here, before any mode lookup.
    if (path.isNullOrEmpty()) {
        LogUtils.e("BasePreviewActivity", "Dialog item clicked with unavailable path=$path")
        return
    }
    val wallpaperMode = getWallpaperModeFor(item)
    LogUtils.d("BasePreviewActivity", "setWallpaper wallpaperMode: $wallpaperMode")
    // A mode of -1 means the item matched no known wallpaper mode.
    if (wallpaperMode == -1) {
        LogUtils.e("BasePreviewActivity", "Error wallpaper mode=$wallpaperMode, item=$item")
        return
    }
    val bundle = Bundle()
    // Maps the wallpaper mode onto the edit mode expected by the theme editor.
    val wallpaperEditMode = when (wallpaperMode) {
        // Modes 1 and 2 swap (mode 1 gives edit mode 2); every other mode gives 0.
        1 -> 2
        2 -> 1
        else -> 0
    }
    bundle.putInt("editMode", wallpaperEditMode)
    bundle.putInt("from_type", getWallpaperSourceType())
    bundle.putString("themeData", path)
    // For mode 2, the bundle carries no enlarge_static_wallpaper_on key at all.
    if (wallpaperMode != 2) {
        bundle.putBoolean("enlarge_static_wallpaper_on", animation)
    }
    val themeEditService: IThemeEditService =
            ServiceProvider.getService(IThemeEditService::class.java)!!
    themeEditService.startEditActivity(this, bundle)
}
