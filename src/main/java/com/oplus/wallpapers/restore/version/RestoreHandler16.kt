/*
 * Restores data backed up by version 16 by running the themes scene and then the AI wallpaper
 * scene, one after the other, on the calling thread. Each scene's counts are summed into one
 * bundle with the inherited mergeCounts.
 */
package com.oplus.wallpapers.restore.version

import android.content.Context
import android.os.Bundle
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData as Theme
import com.oplus.wallpapers.restore.NewRestorePlugin
import com.oplus.wallpapers.restore.RestoreEnvironment
import com.oplus.wallpapers.restore.scene.AiSceneRestoreHandler
import com.oplus.wallpapers.restore.scene.ThemesRestoreHandler
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.runBlocking

/**
 * 处理来自版本16的恢复
 */
class RestoreHandler16 (context: Context,
                        wallpaperDeviceRestore: RestoreEnvironment,
                        restorePlugin: NewRestorePlugin,
                        backupThemes : List<Theme>) : RestoreHandler15(context, wallpaperDeviceRestore, restorePlugin, backupThemes){
    companion object {
        private const val TAG = "RestoreHandler16"
    }

    // 新scene增加在这里
    private val settingsScene = AiSceneRestoreHandler(context, wallpaperDeviceRestore)
    /**
     * Built from the same four arguments as the parent's scene, and this instance is the one the
     * overriding buildBundle calls.
     */
    private val themesScene = ThemesRestoreHandler(context, wallpaperDeviceRestore, restorePlugin, backupThemes)

    override fun buildBundle(settings: Map<String, String>): Bundle {
        // Starts empty, so the first mergeCounts reads 0 for both keys and simply copies the
        // themes counts.
        val bundle = Bundle()
        // Sets the inherited lateinit property; without this, the log line below would throw.
        wallpaperSettings = settings
        LogUtils.log(TAG, "on restore from 16")
        LogUtils.log(TAG, "mWallpaperSettings: $wallpaperSettings")

        // Themes finish before AI wallpapers start, and only the two count keys reach the result,
        // so other keys in the scene bundles are dropped; themes {4, 3} plus AI {2, 2} yields
        // max_count 6, complete_count 5.
        runBlocking { // 运行在当前线程
            // 主题恢复
            val bundleThemes = themesScene.restoreThemes()
            mergeCounts(bundle, bundleThemes)

            // AI壁纸恢复
            val bundleAiWallpapers = settingsScene.restoreScene()
            mergeCounts(bundle, bundleAiWallpapers)
        }
        return bundle
    }
}
