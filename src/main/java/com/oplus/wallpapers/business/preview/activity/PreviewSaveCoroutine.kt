/*
 * Writes a previewed wallpaper to cache files and applies it, returning early without applying if
 * any save fails. The source URI is resolved first, then the scroll crop and the optional restore
 * crop are written, and their file URIs go to applyPreviewWallpaper.
 */
package com.oplus.wallpapers.business.preview.activity

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.net.Uri

import com.oplus.wallpapers.core.data.model.wearable.DeviceInfo
import com.oplus.wallpapers.rely.utils.DeviceFeatures
import com.oplus.wallpapers.rely.utils.DeviceUtils

internal suspend fun BasePreviewActivity.previewSaveCoroutine(oplusPreviewWallpaper: String?, previewWallpaper: Bitmap, previewWallpaperBounds: RectF, previewWallpaperMatrix: Matrix, previewRestoreLiveWallpaper: Bitmap?, previewRestoreLiveWallpaperMatrix: Matrix, async: Boolean, currentDevice: DeviceInfo, exitReason: Int) {
    // A null wallpaper string or simple mode falls back to writing previewWallpaper itself to
    // cacheFile and using that file's URI.
    val wallpaper = if (oplusPreviewWallpaper == null || DeviceFeatures.isSimpleMode()) {
        // 直接保存原始壁纸文件到缓存
        val cacheFile = this.cacheFile
        if (!saveBitmapForWearableStatic(previewWallpaper, cacheFile)) {
            return
        }
        Uri.fromFile(this.cacheFile)
    } else {
        getWallpaperUri(oplusPreviewWallpaper)
    }

    if (!saveWallpapersToCacheStatic(previewWallpaper, previewWallpaperBounds, previewWallpaperMatrix, DeviceUtils.isFoldingModeEnabled(this), cacheScrollFile, cacheScrollFileAlt)) {
        return
    }

    if (previewRestoreLiveWallpaper != null) {
        // The restore bitmap is saved over its full bounds, so a 1080x2400 bitmap gives RectF(0,
        // 0, 1080, 2400), and its folding flag is the inverse of the one used for the scroll save.
        if (!saveWallpapersToCacheStatic(previewRestoreLiveWallpaper, RectF(0f, 0f, previewRestoreLiveWallpaper.width.toFloat(), previewRestoreLiveWallpaper.height.toFloat()), previewRestoreLiveWallpaperMatrix, !DeviceUtils.isFoldingModeEnabled(this), cacheRestoreFile, cacheRestoreFileAlt)) {
            return
        }
    }

    val wallpaperUri = Uri.fromFile(cacheScrollFile)
    // Without scroll-with-screen, the alternate URIs reuse the primary ones, so the alt cache
    // files are not passed on.
    val wallpaperAltUri = if (isShouldScrollWithScreen) Uri.fromFile(cacheScrollFileAlt) else wallpaperUri
    val lockWallpaperUri = Uri.fromFile(cacheRestoreFile)
    val lockWallpaperAltUri = if (isShouldScrollWithScreen) Uri.fromFile(
        cacheRestoreFileAlt) else lockWallpaperUri

    applyPreviewWallpaper(async, wallpaper, currentDevice, wallpaperAltUri, wallpaperUri, lockWallpaperAltUri, lockWallpaperUri, exitReason)
}
