/*
 * Copies the default AI unit wallpaper-with-supplement file into the output directory, then
 * replaces the path on defaultFile with a file-provider URI string for the copy.
 */
package com.oplus.wallpapers.core.data

import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.rely.utils.AppLogger
import java.io.File

internal fun ThemeResourceSaver.aiUnitWallpaperWithSupplementSaveJob(
    defaultFile: AssetsUtil.DefaultFiles,
    destPathSuffix: String,
    isResteConfig: Boolean
) {
    AppLogger.log("ThemeResourceSaver", "saveAiUnitCoreWallpaperWithSupplementJob start")
    // The returns in the inline let and the elvis both leave the function, so a null or empty path
    // ends the job before anything is copied.
    val aiUnitCoreWallpaperWithSupplement = defaultFile.aiUnitCoreWallpaperWithSupplement?.let { path ->
        if (path.isEmpty()) {
            return
        } else {
            path
        }
    } ?: return

    // No extension is added, so suffix "_1" gives
    // <outputDir>/ai_unit_core_wallpaper_with_supplement_1.
    val destPath =
        "$outputDir${File.separator}ai_unit_core_wallpaper_with_supplement$destPathSuffix"
    AssetsUtil.saveDefaultThemeAssetsFile(
        context = context,
        srcPath = aiUnitCoreWallpaperWithSupplement,
        filePath = destPath,
        isResteConfig = isResteConfig
    )
    // A null URI clears the field, so a repeated run finds no path and returns early.
    defaultFile.aiUnitCoreWallpaperWithSupplement = toFileProviderUri(destPath)?.toString()
}
