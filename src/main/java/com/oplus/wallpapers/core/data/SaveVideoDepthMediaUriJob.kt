/*
 * Saves the video depth media source held in DefaultFiles to outputDir/video_depth_media_uri plus
 * suffix, then records that path's FileProvider URI back into the same field. As a suspend
 * function it must run from a coroutine, and a null or empty field makes it do nothing beyond
 * logging.
 */
package com.oplus.wallpapers.core.data

import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.rely.utils.LogUtils
import java.io.File

/**
 * 保存视频深度的job实现类
 */
internal class SaveVideoDepthMediaUriJob(
    private val files: AssetsUtil.DefaultFiles, private val themeResourceSaver: ThemeResourceSaver,
    private val suffix: String, private val overwrite: Boolean
) {

    suspend fun execute() {
        LogUtils.i("ThemeResourceSaver", "saveVideoDepthMediaUriJob start")
        files.videoDepthMediaUri?.let {
            if (it.isNotEmpty()) {
                val output = themeResourceSaver.outputDir.toString() +
                        File.separator + "video_depth_media_uri" + suffix
                AssetsUtil.saveDefaultThemeAssetsFile(
                    themeResourceSaver.context,
                    it,
                    output,
                    overwrite
                )
                // If no URI is returned, the field ends up null rather than keeping its source
                // value.
                files.videoDepthMediaUri = themeResourceSaver.toFileProviderUri(output)?.toString()
            }
        }
    }
}
