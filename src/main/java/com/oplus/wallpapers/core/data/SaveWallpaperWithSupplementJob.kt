/*
 * Writes the wallpaper-with-supplement source from DefaultFiles to
 * cropped_lockscreen_wallpaper_with_supplement plus suffix in the output directory. It then
 * replaces the field with that file's FileProvider URI string, and nothing happens beyond logging
 * when the field is null or empty.
 */
package com.oplus.wallpapers.core.data

import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.rely.utils.LogUtils
import java.io.File

/**
 * 保存壁纸补充的job实现类
 */
internal class SaveWallpaperWithSupplementJob(
    private val files: AssetsUtil.DefaultFiles, private val themeResourceSaver: ThemeResourceSaver,
    private val suffix: String, private val overwrite: Boolean
) {

    suspend fun execute() {
        LogUtils.i("ThemeResourceSaver", "saveWallpaperWithSupplementJob start")
        // let runs only for a non-null field, and the isNotEmpty check below filters out the empty
        // string.
        files.wallpaperWithSupplement?.let {
            if (it.isNotEmpty()) {
                val output = themeResourceSaver.outputDir.toString() +
                        File.separator + "cropped_lockscreen_wallpaper_with_supplement" + suffix
                AssetsUtil.saveDefaultThemeAssetsFile(
                    themeResourceSaver.context, it, output,
                    overwrite
                )
                files.wallpaperWithSupplement =
                    themeResourceSaver.toFileProviderUri(output)?.toString()
            }
        }
    }
}
