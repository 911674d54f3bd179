/*
 * Handles the photo front mask the same way as the other jobs. A non-empty source in DefaultFiles
 * goes to AssetsUtil with the path outputDir/photo_front_mask plus suffix, and the field is then
 * replaced by the URI of that output.
 */
package com.oplus.wallpapers.core.data

import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.rely.utils.LogUtils
import java.io.File

internal class SavePhotoFrontMaskJob(
    private val files: AssetsUtil.DefaultFiles, private val themeResourceSaver: ThemeResourceSaver,
    private val suffix: String, private val overwrite: Boolean
) {

    suspend fun execute() {
        LogUtils.i("ThemeResourceSaver", "savePhotoFrontMaskJob start")
        files.photoFrontMask?.let {
            if (it.isNotEmpty()) {
                val output = themeResourceSaver.outputDir.toString() +
                        File.separator + "photo_front_mask" + suffix
                // The overwrite flag is forwarded unchanged, so AssetsUtil decides how an existing
                // output file is treated.
                AssetsUtil.saveDefaultThemeAssetsFile(
                    themeResourceSaver.context,
                    it,
                    output,
                    overwrite
                )
                files.photoFrontMask = themeResourceSaver.toFileProviderUri(output)?.toString()
            }
        }
    }
}
