/*
 * Turns theme name strings into Theme values and loads the home wallpaper bitmaps for an
 * InspirationThemeData. The bitmaps are written onto the data's extHomeWallpaperStyleData.
 * waitForHomeResources starts two IO coroutines in parallel, one for the thumbnail or full home
 * wallpaper and one for the depth bitmap, and suspends until both finish. Each bitmap comes from
 * the IThemeEditService memory cache first and falls back to AssetsUtil.decodeBitmapFromAnySource.
 */
package com.oplus.wallpapers.core.data.utils

import android.content.Context
import com.oplus.wallpapers.core.data.inspiration.bean.InspirationThemeTemplate.Theme
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

object InspirationWallpaperLoader {

    private const val TAG = "InspirationThemeTemplate"

    /**
     * Matching is exact and case-sensitive. A null or unknown name, such as "Fashion", gives
     * Theme.UNDEFINED.
     */
    @JvmStatic
    fun parseTheme(themeName: String?): Theme = when (themeName) {
        "fashion" -> Theme.FASHION
        "classical" -> Theme.CLASSICAL
        "graffiti" -> Theme.GRAFFITI
        "big_clock" -> Theme.BIG_CLOCK
        "photo_frame" -> Theme.PHOTO_FRAME
        else -> Theme.UNDEFINED
    }

    @JvmStatic
    suspend fun waitForHomeResources(context: Context, data: InspirationThemeData) {
        LogUtils.info(TAG, "waitForHomeResourceReady")
        // Each launch runs in its own new scope, not the caller's. Cancelling the caller stops the
        // wait in joinAll but does not cancel the loads.
        joinAll(
            CoroutineScope(Dispatchers.IO).launch {
                loadHomeWallpaperBitmaps(context, data)
            },
            CoroutineScope(Dispatchers.IO).launch {
                val homeStyleData = data.extThemeData.extHomeWallpaperStyleData
                val depthWallpaper =
                    data.inspirationTheme.homeWallpaperStyle.homeAiUnitCoreWallpaperWithSupplement
                // The service lookup is asserted non-null. depthBitmap is assigned whatever the
                // fallback returns, even when both the cache and the decode give nothing.
                homeStyleData.depthBitmap =
                    ServiceProvider.getService(IThemeEditService::class.java)!!
                        .memoryCacheGet(depthWallpaper)
                        ?: AssetsUtil.decodeBitmapFromAnySource(context, depthWallpaper)
            },
        )
    }

    @JvmStatic
    suspend fun loadHomeWallpaperBitmaps(context: Context, data: InspirationThemeData) {
        LogUtils.info(TAG, "preloadHomeWallpaper")
        val homeWallpaperStyle = data.inspirationTheme.homeWallpaperStyle
        // The thumbnail takes priority, and the full home wallpaper is loaded only when the
        // thumbnail path is empty. Only one of the two bitmap fields is set per call. When both
        // paths are empty, neither field is touched.
        if (homeWallpaperStyle.homeWallpaperThumbnail.isNotEmpty()) {
            val bitmap = ServiceProvider.getService(IThemeEditService::class.java)!!
                .memoryCacheGet(homeWallpaperStyle.homeWallpaperThumbnail, true)
                ?: AssetsUtil.decodeBitmapFromAnySource(context, homeWallpaperStyle.homeWallpaperThumbnail)
            data.extThemeData.extHomeWallpaperStyleData.thumbnailWallpaperBitmap = bitmap
            LogUtils.info(TAG, "load home wallpaper thumbnail from cache ${homeWallpaperStyle.homeWallpaperThumbnail} $bitmap")
        } else if (homeWallpaperStyle.homeWallpaper.isNotEmpty()) {
            val bitmap = ServiceProvider.getService(IThemeEditService::class.java)!!
                .memoryCacheGet(homeWallpaperStyle.homeWallpaper)
                ?: AssetsUtil.decodeBitmapFromAnySource(context, homeWallpaperStyle.homeWallpaper)
            data.extThemeData.extHomeWallpaperStyleData.homeWallpaperBitmap = bitmap
            LogUtils.info(TAG, "load home wallpaper from cache ${homeWallpaperStyle.homeWallpaper} $bitmap")
        }
    }
}
