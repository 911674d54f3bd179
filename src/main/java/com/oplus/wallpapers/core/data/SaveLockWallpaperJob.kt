/*
 * Turns the lock wallpaper entry of a shared DefaultFiles object into a file under the saver's
 * output directory, then rewrites that entry in place with a FileProvider URI string. The start
 * message is always logged, but a null or empty entry leaves the object untouched.
 */
package com.oplus.wallpapers.core.data

import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.rely.utils.LogUtils
import java.io.File

/**
 * 保存锁屏壁纸的job实现类
 */
internal class SaveLockWallpaperJob(
    private val files: AssetsUtil.DefaultFiles, private val themeResourceSaver: ThemeResourceSaver,
    private val suffix: String, private val overwrite: Boolean
) {

    suspend fun execute() {
        LogUtils.i("ThemeResourceSaver", "saveLockWallpaperJob start")
        files.lockWallpaper?.let {
            if (it.isNotEmpty()) {
                // With suffix "_v2" this builds outputDir/lockscreen_wallpaper_v2, because the
                // suffix is appended directly with no separator.
                val output = themeResourceSaver.outputDir.toString() +
                        File.separator + "lockscreen_wallpaper" + suffix
                AssetsUtil.saveDefaultThemeAssetsFile(
                    themeResourceSaver.context,
                    it,
                    output,
                    overwrite
                )
                files.lockWallpaper = themeResourceSaver.toFileProviderUri(output)?.toString()
            }
        }
    }
}
