/*
 * Records the cropped home image for an apply, then may trigger the wallpaper apply itself. When
 * the home image matrix matches the previous theme and an old crop path exists, that path is
 * reused. Otherwise cropBitmap is saved and its file-provider URI is stored in liveEditData.
 * cropBitmap is recycled on both paths, so the caller must not use it afterwards.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.apply

import android.graphics.Bitmap
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.toolkit.utils.InspirationThemeUtil
import com.oplus.wallpapers.business.themeedit.toolkit.utils.LiveThemeDataUtil
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * 保存主屏壁纸裁剪
 */
internal suspend fun saveCropHomeWallpaperJob(
    tag: String,
    cropBitmap: Bitmap,
    liveEditData: InspirationThemeData,
    applyData: ApplyData,
    viewModel: ViewModelAggregator,
    inspirationThemeData: InspirationThemeData?,
) {
    LogUtils.log(tag, "saveCropDesktopWallpaperJob start")

    val saveCropDesktopWallpaper =
        inspirationThemeData?.inspirationTheme?.homeWallpaperStyle?.homeWallpaperCrop
    val isHomeMatrixSame =
        InspirationThemeUtil.isHomeImageMatrixSame(
            inspirationThemeData,
            liveEditData
        )
    // 已有裁剪图路径为空时需要重新保存
    if (isHomeMatrixSame && saveCropDesktopWallpaper != "") {
        // A null previous crop path also passes the non-empty check, because null != "" is true,
        // so equal matrices then store an empty string here.
        liveEditData.inspirationTheme.homeWallpaperStyle.homeWallpaperCrop =
            saveCropDesktopWallpaper ?: ""
        LogUtils.log(
            tag,
            "applyHomeWallpaper saveCroppedHomeWallpaper same return: ${liveEditData.inspirationTheme.homeWallpaperStyle.homeWallpaperCrop}"
        )
    } else {
        LogUtils.log(tag, "homeWallpaperCrop not same")
        val saveCropDesktopUri = applyData.saver.saveCroppedHomeWallpaper(
            cropBitmap,
            liveEditData.inspirationTheme.homeWallpaperStyle.homeExtension
        )
        liveEditData.inspirationTheme.homeWallpaperStyle.homeWallpaperCrop =
            applyData.saver.toFileProviderUri(saveCropDesktopUri).toString()
    }
    cropBitmap.recycle()
    // Applies now only when the home side has no playable media while the lock side has playable
    // media that is switched on.
    if (!LiveThemeDataUtil.isHomePlayableMedia(liveEditData)
        && LiveThemeDataUtil.isLockPlayableMedia(liveEditData)
        && LiveThemeDataUtil.isLockPlayableOpen(liveEditData)
    ) {
        LogUtils.log(tag, "set livephoto home start")
        // The screen flag is read from the view model just before the job is launched.
        val isMainScreen = viewModel.isMainScreen()
        WallpaperApplier.launchWallpaperJob(
            applyData,
            liveEditData,
            isMainScreen
        )
        LogUtils.log(tag, "set livephoto home end")
    }
    LogUtils.log(tag, "saveCropDesktopWallpaperJob end")
}
