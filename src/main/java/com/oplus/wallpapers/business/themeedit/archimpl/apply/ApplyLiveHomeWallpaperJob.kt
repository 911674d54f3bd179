/*
 * Fills in the home wallpaper paths of liveEditData for a live wallpaper apply. When the home
 * source matches the previous theme, the old stored path is copied over. Otherwise the current
 * wallpaper bitmap is written out twice, as a full image and as a cropped image, and both are
 * recorded as file-provider URI strings. The raw path of the full save is also passed back through
 * the saveDesktopWallpaper Ref, which stays untouched on the reuse path.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.apply

import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtil
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlin.jvm.internal.Ref

/**
 * 保存主屏动态壁纸任务(检查是否有可复用图像)
 */
internal fun applyLiveHomeWallpaperJob(
    inspirationThemeData: InspirationThemeData?,
    liveEditData: InspirationThemeData,
    applyData: ApplyData,
    tag: String,
    saveDesktopWallpaper: Ref.ObjectRef<String>,
) {
    val isSource = InspirationThemeUtil.isHomeWallpaperSourceSame(inspirationThemeData, liveEditData)
    if (isSource) {
        // If inspirationThemeData is null, this stores an empty string.
        liveEditData.inspirationTheme.homeWallpaperStyle.homeWallpaper =
            inspirationThemeData?.inspirationTheme?.homeWallpaperStyle?.homeWallpaper ?: ""
        LogUtils.log(
            tag,
            "applyLiveWallpaper saveDesktopWallpaper same return: ${liveEditData.inspirationTheme.homeWallpaperStyle.homeWallpaper}"
        )
        liveEditData.inspirationTheme.homeWallpaperStyle.homeWallpaperCrop =
            inspirationThemeData?.inspirationTheme?.homeWallpaperStyle?.homeWallpaper ?: ""
        LogUtils.log(
            tag,
            "applyLiveWallpaper saveDesktopWallpaperCrop same return: ${liveEditData.inspirationTheme.homeWallpaperStyle.homeWallpaperCrop}"
        )
    } else {
        val bitmap = applyData.wallpaperBitmap
        // Without a bitmap, neither the two fields nor the Ref change.
        if (bitmap != null) {
            // The Ref keeps the raw saved value, while the field below stores its file-provider
            // URI form.
            saveDesktopWallpaper.element = applyData.saver.saveDesktopWallpaper(
                bitmap,
                liveEditData.inspirationTheme.homeWallpaperStyle.homeExtension
            )
            liveEditData.inspirationTheme.homeWallpaperStyle.homeWallpaper =
                applyData.saver.toFileProviderUri(saveDesktopWallpaper.element).toString()

            val saveDesktopBitmap = applyData.saver.saveCroppedHomeWallpaper(
                bitmap,
                liveEditData.inspirationTheme.homeWallpaperStyle.homeExtension
            )
            liveEditData.inspirationTheme.homeWallpaperStyle.homeWallpaperCrop =
                applyData.saver.toFileProviderUri(saveDesktopBitmap).toString()
        }
    }
}
