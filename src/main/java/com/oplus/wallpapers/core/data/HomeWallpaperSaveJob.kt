/*
 * Copies the default home wallpaper into the output directory and replaces the field on
 * defaultFile with the copy's file-provider URI string.
 */
package com.oplus.wallpapers.core.data

import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.rely.utils.AppLogger
import java.io.File

internal fun ThemeResourceSaver.homeWallpaperSaveJob(
    defaultFile: AssetsUtil.DefaultFiles,
    destPathSuffix: String,
    isResteConfig: Boolean
) {
    AppLogger.log("ThemeResourceSaver", "saveHomeWallpaperJob start")
    // A null path skips the let, and an empty path returns from the whole function.
    defaultFile.homeWallpaper?.let { path ->
        if (path.isEmpty()) {
            return
        }
        // Suffix "_1" yields <outputDir>/desktop_wallpaper_1 with no extension added.
        val destPath = "$outputDir${File.separator}desktop_wallpaper$destPathSuffix"
        AssetsUtil.saveDefaultThemeAssetsFile(
            context = context,
            srcPath = defaultFile.homeWallpaper,
            filePath = destPath,
            isResteConfig = isResteConfig
        )
        // A null URI clears the field, so later runs skip the copy.
        defaultFile.homeWallpaper = toFileProviderUri(destPath)?.toString()
    }
}
