/*
 * Copies the default AI unit contours file into the saver's output directory and then points the
 * field on defaultFile at the copy, stored as a file-provider URI string; a null or empty source
 * path ends the job after the log line.
 */
package com.oplus.wallpapers.core.data

import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.rely.utils.AppLogger
import java.io.File

internal fun ThemeResourceSaver.aiUnitContoursSaveJob(
    defaultFile: AssetsUtil.DefaultFiles,
    destPathSuffix: String,
    isResteConfig: Boolean
) {
    AppLogger.log("ThemeResourceSaver", "saveAiUnitCoreWallpaperContoursJob start")
    // The return inside the inline let leaves the whole function, so an empty path skips the copy
    // and the field is left unchanged.
    defaultFile.aiUnitCoreWallpaperContours?.let { contourPath ->
        if (contourPath.isEmpty()) {
            return
        }
        // A fixed .txt follows the suffix, so suffix "_2" yields
        // <outputDir>/ai_unit_core_wallpaper_contours_2.txt.
        val destPath =
            "$outputDir${File.separator}ai_unit_core_wallpaper_contours$destPathSuffix.txt"
        AssetsUtil.saveDefaultThemeAssetsFile(
            context = context,
            srcPath = defaultFile.aiUnitCoreWallpaperContours,
            filePath = destPath,
            isResteConfig = isResteConfig
        )
        // If toFileProviderUri yields null, the field becomes null, and a later run of this job
        // skips it.
        defaultFile.aiUnitCoreWallpaperContours =
            toFileProviderUri(
                destPath
            )?.toString()
    }
}
