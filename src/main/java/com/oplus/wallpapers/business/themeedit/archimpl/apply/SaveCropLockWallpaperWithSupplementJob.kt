/*
 * Fills in the target theme's lockWallpaperCropWithSupplement, mutating targetData in place. When
 * the source and target lock themes do not compare equal, the given bitmap is saved through
 * applyData.saver, and the saved location is turned into a file-provider URI string. Otherwise the
 * source theme's existing value is copied over, so nothing is saved again.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.apply

import android.graphics.Bitmap
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtil
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * 处理锁屏裁剪图保存
 */
internal class SaveCropLockWallpaperWithSupplementJob(
    private val tag: String,
    private val sourceData: InspirationThemeData?,
    private val targetData: InspirationThemeData,
    private val bitmap: Bitmap,
    private val applyData: ApplyData
) {
    fun execute() {
        LogUtils.log(tag, "saveCropLockWallpaperWithSupplementJob start")
        // sourceData may be null, and it is passed as is to the comparison.
        val isSame = InspirationThemeUtil.isLockInspirationThemeSame(sourceData, targetData)
        if (!isSame) {
            LogUtils.log(tag, "saveCropLockWallpaperWithSupplementJob not same")
            // The target's lockExtension goes to the saver along with the bitmap.
            val cropUri = applyData.saver.saveCroppedLockWallpaperWithSupplement(
                bitmap, targetData.inspirationTheme.lockWallpaperStyle.lockExtension
            )
            val fileProviderUri = applyData.saver.toFileProviderUri(cropUri).toString()
            targetData.inspirationTheme.lockWallpaperStyle.lockWallpaperCropWithSupplement = fileProviderUri
        } else {
            //原图相同部分我们无需保存
            val lockWallpaperStyle = targetData.inspirationTheme.lockWallpaperStyle
            // If sourceData or any field along the chain is null, the target field becomes an
            // empty string.
            val originUri = sourceData?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperCropWithSupplement ?: ""
            LogUtils.log(tag, "applyLockWallpaper saveCroppedLockWallpaperWithSupplement same return:${originUri}")
            lockWallpaperStyle.lockWallpaperCropWithSupplement = originUri
        }
        LogUtils.log(tag, "saveCropLockWallpaperWithSupplementJob done")
    }
}
