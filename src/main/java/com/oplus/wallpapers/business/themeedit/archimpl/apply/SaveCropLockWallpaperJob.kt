/*
 * Records the cropped lock image for an apply, then may save a live photo for the lock screen. The
 * previous crop path is reused when the lock matrix matches and that path is not empty. Otherwise
 * a non-null cropBitmap is saved and its file-provider URI is stored. If cropBitmap is null on
 * that branch, lockWallpaperCrop keeps whatever value it had.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.apply

import android.graphics.Bitmap
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * 保存锁屏壁纸裁剪
 */
internal suspend fun saveCropLockWallpaperJob(
    tag: String,
    inspirationThemeData: InspirationThemeData?,
    liveEditData: InspirationThemeData,
    cropBitmap: Bitmap?,
    isEdit: Boolean,
    applyData: ApplyData,
) {
    LogUtils.log(tag, "saveCropLockWallpaperJob start")
    val saveCropLockscreenWallpaper =
        inspirationThemeData?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperCrop
    val isInspirationMatrixSame =
        InspirationThemeUtil.isLockInspirationThemeMatrixSame(
            inspirationThemeData,
            liveEditData
        )
    // 已有裁剪图路径为空时需要重新保存
    if (isInspirationMatrixSame && saveCropLockscreenWallpaper != "") {
        // A null previous path passes the empty-string check, so this can store an empty string.
        liveEditData.inspirationTheme.lockWallpaperStyle.lockWallpaperCrop =
            saveCropLockscreenWallpaper ?: ""
        LogUtils.log(
            tag,
            "applyLockWallpaper saveCroppedLockWallpaper same return:" +
                    liveEditData.inspirationTheme.lockWallpaperStyle.lockWallpaperCrop
        )
    } else {
        LogUtils.log(tag, "saveCropLockWallpaperJob not same")
        if (cropBitmap != null) {
            val saveCropLockWall = applyData.saver.saveCroppedLockWallpaper(
                cropBitmap,
                liveEditData.inspirationTheme.lockWallpaperStyle.lockExtension
            )
            liveEditData.inspirationTheme.lockWallpaperStyle.lockWallpaperCrop =
                applyData.saver.toFileProviderUri(saveCropLockWall).toString()
        }
    }
    // Recycled on both branches, so the bitmap is unusable after this call.
    cropBitmap?.recycle()
    // Mirrors the home crop job: runs only when lock has no playable media but home has playable
    // media switched on, and passes isEdit through.
    if (!LiveThemeDataUtil.isLockPlayableMedia(liveEditData) && LiveThemeDataUtil.isHomePlayableMedia(
            liveEditData
        ) && LiveThemeDataUtil.isHomePlayableOpen(liveEditData)
    ) {
        LogUtils.log(tag, "save livephoto lock start")
        WallpaperApplier.saveLivePhotoLock(
            liveEditData,
            isEdit
        )
        LogUtils.log(tag, "save livephoto lock done")
    }
    LogUtils.log(tag, "saveCropLockWallpaperJob done")
}
