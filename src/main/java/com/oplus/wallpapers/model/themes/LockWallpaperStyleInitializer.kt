/*
 * Fills the origin lock-image fields of a LockWallpaperStyle from the lock wallpaper URI that
 * ThemeResourceSaver already holds. Whether the current theme is custom decides which saved URI is
 * read. If none exists, initialize() renders the built-in lock drawable to a bitmap, saves it as
 * temp files and stores their file URIs instead. On every path where it writes, it clears the
 * matrix and sets the fill height to 0, changing the given style in place.
 */
package com.oplus.wallpapers.model.themes

import android.app.WallpaperManager
import android.content.Context
import com.oplus.wallpaper.sdk.WallpaperGetter
import com.oplus.wallpapers.business.themeedit.toolkit.utils.WallpaperThemeDataGenerator
import com.oplus.wallpapers.core.data.ThemeResourceSaver
import com.oplus.wallpapers.core.data.model.themes.LockWallpaperStyle
import com.oplus.wallpapers.core.data.utils.SystemCompatUtil
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.BitmapUtils2

class LockWallpaperStyleInitializer(
    private val context: Context,
    private val themeResourceSaver: ThemeResourceSaver,
    private val style: LockWallpaperStyle
) {
    fun initialize() {
        // Non-custom themes read the default lock URI and custom themes read the custom one.
        val originHomeImageUri =
            if (!SystemCompatUtil.isCurrentCustomTheme(context)) {
                themeResourceSaver.getDefaultLockWallpaperUri()
            } else {
                themeResourceSaver.getCustomLockWallpaperUri()
            }
        AppLogger.log("InspirationThemeProvider", "initLockWallpaperStyle:originHomeImageUri is $originHomeImageUri")

        // A blank result means nothing has been saved yet, so the built-in wallpaper is turned
        // into files.
        if (originHomeImageUri == "") {
            // No saved wallpaper: fall back to the built-in lock wallpaper
            val drawable = WallpaperGetter.getInstance(context)
                .getBuiltInDrawable(WallpaperManager.FLAG_LOCK)
            val bitmap = BitmapUtils2.drawableToBitmap(drawable)
            // If the drawable can't be converted, the style is left untouched and keeps whatever
            // origin values it had.
            bitmap?.let {
                val lockUri = themeResourceSaver.saveLockscreenWallpaperTempBitmap(it)
                style.themeStoreOriginLockImageUri =
                    WallpaperThemeDataGenerator.getFileUri(context, lockUri)
                style.themeStoreOriginLockImageMatrix = ""
                // The thumbnail is written to its own temp file, again split by the custom-theme
                // check, so image and thumbnail URIs point to different files.
                style.themeStoreOriginWallpaperThumbnail =
                    WallpaperThemeDataGenerator.getFileUri(
                        context,
                        if (!SystemCompatUtil.isCurrentCustomTheme(context)) {
                            themeResourceSaver.saveDefaultLockWallpaperTemp(bitmap)
                        } else {
                            themeResourceSaver.saveDefaultCustomLockWallpaperTemp(bitmap)
                        }
                    )
                style.themeStoreOriginLockFillHeight = 0
            }
        } else {
            // A saved URI is reused directly as both image and thumbnail, with no new file
            // written.
            style.themeStoreOriginLockImageUri = originHomeImageUri
            style.themeStoreOriginLockImageMatrix = ""
            style.themeStoreOriginWallpaperThumbnail = originHomeImageUri
            style.themeStoreOriginLockFillHeight = 0
        }
    }
}
