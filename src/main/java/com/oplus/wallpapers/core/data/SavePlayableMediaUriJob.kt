/*
 * Stores the playable media source from DefaultFiles as a file in the saver's output directory and
 * swaps the field's value for a FileProvider URI string. Because the shared object is changed in
 * place, later readers see the URI instead of the source. Null or empty input causes no save and
 * no change.
 */
package com.oplus.wallpapers.core.data

import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.rely.utils.LogUtils
import java.io.File

/**
 * 保存可播放媒体的job实现类
 */
internal class SavePlayableMediaUriJob(
    private val files: AssetsUtil.DefaultFiles, private val themeResourceSaver: ThemeResourceSaver,
    private val suffix: String, private val overwrite: Boolean
) {

    suspend fun execute() {
        LogUtils.i("ThemeResourceSaver", "savePlayableMediaUriJob start")
        files.playableMediaUri?.let {
            if (it.isNotEmpty()) {
                // The output name is the literal playble_media_uri followed directly by suffix.
                val output = themeResourceSaver.outputDir.toString() +
                        File.separator + "playble_media_uri" + suffix
                AssetsUtil.saveDefaultThemeAssetsFile(
                    themeResourceSaver.context,
                    it,
                    output,
                    overwrite
                )
                files.playableMediaUri = themeResourceSaver.toFileProviderUri(output)?.toString()
            }
        }
    }
}
