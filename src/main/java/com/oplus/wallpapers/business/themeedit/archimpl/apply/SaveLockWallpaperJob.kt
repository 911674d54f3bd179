/*
 * Sets the lock wallpaper path in liveEditData. The previous path is reused only when
 * isChangeLockParameter is true and the lock wallpaper is unchanged. In every other case the super
 * wallpaper flag is cleared. If a bitmap exists, it is then saved as a cropped lock image: its raw
 * path goes into the Ref and its file-provider URI goes into the field.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.apply

import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtil
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.utils.ThemeDataUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlin.jvm.internal.Ref

/**
 * 保存锁屏壁纸任务
 */
internal fun saveLockWallpaperJob(
    isChangeLockParameter: Boolean,
    inspirationThemeData: InspirationThemeData?,
    liveEditData: InspirationThemeData,
    applyData: ApplyData,
    tag: String,
    saveLockWallpaper: Ref.ObjectRef<String>,
) {
    if (isChangeLockParameter && InspirationThemeUtil.isLockWallpaperSame(inspirationThemeData, liveEditData)) {
        liveEditData.inspirationTheme.lockWallpaperStyle.lockWallpaper =
            inspirationThemeData?.inspirationTheme?.lockWallpaperStyle?.lockWallpaper ?: ""
        LogUtils.log(
            tag,
            "applyLiveWallpaper saveLockscreenWallpaper same return: ${liveEditData.inspirationTheme.lockWallpaperStyle.lockWallpaper}"
        )
    } else {
        // Cleared before the bitmap check, so this happens even when no bitmap is available.
        ThemeDataUtils.setSuperWallpaperAllowed(false)
        val bitmap = applyData.wallpaperBitmap
        if (bitmap != null) {
            saveLockWallpaper.element = applyData.saver.saveCroppedLockWallpaper(
                bitmap,
                liveEditData.inspirationTheme.lockWallpaperStyle.lockExtension
            )
            liveEditData.inspirationTheme.lockWallpaperStyle.lockWallpaper =
                applyData.saver.toFileProviderUri(saveLockWallpaper.element).toString()
        }
    }
}
