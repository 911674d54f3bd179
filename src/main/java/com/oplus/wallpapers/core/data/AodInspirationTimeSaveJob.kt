/*
 * Copies the AOD inspiration time thumbnail into the output directory and re-points the field on
 * defaultFile at the copy's file-provider URI string.
 */
package com.oplus.wallpapers.core.data

import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.rely.utils.AppLogger
import java.io.File

internal fun ThemeResourceSaver.aodInspirationTimeSaveJob(
    defaultFile: AssetsUtil.DefaultFiles,
    destPathSuffix: String,
    isResteConfig: Boolean
) {
    AppLogger.log("ThemeResourceSaver", "saveAodFullscreenTimeThumbnailJob start")
    // The let runs only for a non-null path, and the empty check returns from the function, not
    // just the lambda.
    defaultFile.aodInspirationTimeThumbnail?.let { path ->
        if (path.isEmpty()) {
            return
        }
        // The name is built as stem plus suffix, so suffix "_x" gives
        // <outputDir>/aod_inspiration_time_x.
        val destPath = "$outputDir${File.separator}aod_inspiration_time$destPathSuffix"
        AssetsUtil.saveDefaultThemeAssetsFile(
            context = context,
            srcPath = defaultFile.aodInspirationTimeThumbnail,
            filePath = destPath,
            isResteConfig = isResteConfig
        )
        // The source path is overwritten by the copy's URI, or by null when none is produced.
        defaultFile.aodInspirationTimeThumbnail = toFileProviderUri(destPath)?.toString()
    }
}
