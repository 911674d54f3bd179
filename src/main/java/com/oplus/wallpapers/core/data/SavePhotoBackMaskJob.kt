/*
 * Passes the photo back mask source from the shared DefaultFiles to AssetsUtil for saving under
 * outputDir/photo_back_mask plus suffix. It then replaces that same field with a FileProvider URI
 * string for the written path, and skips all work when the field is null or empty.
 */
package com.oplus.wallpapers.core.data

import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.rely.utils.LogUtils
import java.io.File

internal class SavePhotoBackMaskJob(
    private val files: AssetsUtil.DefaultFiles, private val themeResourceSaver: ThemeResourceSaver,
    private val suffix: String, private val overwrite: Boolean
) {

    suspend fun execute() {
        LogUtils.i("ThemeResourceSaver", "savePhotoBackMaskJob start")
        files.photoBackMask?.let {
            if (it.isNotEmpty()) {
                val output = themeResourceSaver.outputDir.toString() +
                        File.separator + "photo_back_mask" + suffix
                AssetsUtil.saveDefaultThemeAssetsFile(
                    themeResourceSaver.context,
                    it,
                    output,
                    overwrite
                )
                // The field becomes null if toFileProviderUri returns null, so the source value is
                // replaced either way.
                files.photoBackMask = themeResourceSaver.toFileProviderUri(output)?.toString()
            }
        }
    }
}
