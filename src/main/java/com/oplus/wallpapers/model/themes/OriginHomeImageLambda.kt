/*
 * Records which home screen image was in use before a theme-store theme. When a custom theme is
 * current, it reads the saver's custom URI, and otherwise the default custom URI. When that URI is
 * empty, it renders the built-in wallpaper drawable, saves it as a temporary file, and stores that
 * file's URI instead.
 */
package com.oplus.wallpapers.model.themes

import android.content.Context
import com.oplus.wallpaper.sdk.WallpaperGetter
import com.oplus.wallpapers.business.themeedit.toolkit.utils.WallpaperThemeDataGenerator
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle
import com.oplus.wallpapers.core.data.utils.SystemCompatUtil
import com.oplus.wallpapers.rely.utils.BitmapUtils2

fun applyOriginHomeImage(
    context: Context,
    saver: ThemeResourceSaver,
    data: HomeWallpaperStyle
) {
    // 获取系统主屏
    val originWallpaper =     if (!SystemCompatUtil.isCurrentCustomTheme(context)) {
        saver.getDefaultCustomHomeWallpaperUri()
    } else {
        saver.getCustomHomeWallpaperUri()
    }
    // An empty URI means the saver holds no wallpaper for the current case.
    if (originWallpaper == "") {
        val bitmap = BitmapUtils2.drawableToBitmap(
            WallpaperGetter.getInstance(context).getBuiltInDrawable(1)
        )
        // If the drawable cannot be turned into a bitmap, the field is left as it was.
        if (bitmap != null) {
            // The same custom-theme check picks which temporary file the bitmap is saved to.
            val aodPath =     if (!SystemCompatUtil.isCurrentCustomTheme(context)) {
                saver.saveDefaultHomeWallpaperTemp(bitmap)
            } else {
                saver.saveDefaultDesktopWallpaperTemp(bitmap)
            }
            data.themeStoreOriginHomeImageUri = WallpaperThemeDataGenerator.getFileUri(context, aodPath)
        }
    } else {
        data.themeStoreOriginHomeImageUri = originWallpaper
    }
}
