/*
 * Copies the AOD fullscreen time thumbnail into the output directory and replaces the field on
 * defaultFile with the copy's file-provider URI string.
 */
package com.oplus.wallpapers.core.data

import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.rely.utils.AppLogger
import java.io.File

internal fun ThemeResourceSaver.aodFullscreenTimeSaveJob(
    defaultFile: AssetsUtil.DefaultFiles,
    destPathSuffix: String,
    isResteConfig: Boolean
) {
    AppLogger.log("ThemeResourceSaver", "saveAodFullscreenTimeThumbnailJob start")

    // Null and empty paths both return from the whole function, so past this point the path is a
    // non-empty String.
    val aodFullscreenTimeThumbnail = defaultFile.aodFullscreenTimeThumbnail?.let { path ->
        if (path.isEmpty()) {
            return
        } else {
            path
        }
    } ?: return

    // The suffix is the only difference between saves, so suffix "_1" writes
    // <outputDir>/aod_fullscreen_time_1.
    val destPath = "$outputDir${File.separator}aod_fullscreen_time$destPathSuffix"
    AssetsUtil.saveDefaultThemeAssetsFile(
        context = context,
        srcPath = aodFullscreenTimeThumbnail,
        filePath = destPath,
        isResteConfig = isResteConfig
    )
    // A null URI leaves the field null, and later runs then skip this job.
    defaultFile.aodFullscreenTimeThumbnail = toFileProviderUri(destPath)?.toString()
}
