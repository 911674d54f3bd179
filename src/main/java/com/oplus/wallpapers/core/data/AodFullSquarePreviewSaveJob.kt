/*
 * Copies the AOD full-square preview thumbnail into the output directory and swaps the field on
 * defaultFile for the copy's file-provider URI string.
 */
package com.oplus.wallpapers.core.data

import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.rely.utils.AppLogger
import java.io.File

internal fun ThemeResourceSaver.aodFullSquarePreviewSaveJob(
    defaultFile: AssetsUtil.DefaultFiles,
    destPathSuffix: String,
    isResteConfig: Boolean
) {
    AppLogger.log("ThemeResourceSaver", "saveAodFullscreenTimeThumbnailJob start")
    // Both a null path, through the elvis, and an empty path, through the non-local return, end
    // the job before the copy.
    val aodFullSquarePreview = defaultFile.aodFullSquarePreviewThumbnail?.let { path ->
        if (path.isEmpty()) {
            return
        } else {
            path
        }
    } ?: return

    // The name is the fixed stem plus the suffix, so suffix "_a" gives
    // <outputDir>/aod_fullscreen_square_time_a.
    val destPath = "$outputDir${File.separator}aod_fullscreen_square_time$destPathSuffix"
    AssetsUtil.saveDefaultThemeAssetsFile(
        context = context,
        srcPath = aodFullSquarePreview,
        filePath = destPath,
        isResteConfig = isResteConfig
    )
    // The field now holds a URI string, or null when no URI is produced.
    defaultFile.aodFullSquarePreviewThumbnail = toFileProviderUri(destPath)?.toString()
}
