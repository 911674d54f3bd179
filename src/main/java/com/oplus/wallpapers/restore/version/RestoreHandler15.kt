/*
 * Restores data backed up by version 15 by handing the whole job to a themes restore scene and
 * returning that scene's bundle unchanged. The settings map is only stored and logged. The restore
 * runs synchronously on the calling thread through runBlocking. mergeCounts lets subclasses add
 * each scene's "max_count" and "complete_count" into one result bundle.
 */
package com.oplus.wallpapers.restore.version

import android.content.Context
import android.os.Bundle
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData as Theme
import com.oplus.wallpapers.restore.NewRestorePlugin
import com.oplus.wallpapers.restore.RestoreEnvironment
import com.oplus.wallpapers.restore.scene.ThemesRestoreHandler
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.runBlocking

/**
 * 处理来自版本15的恢复
 */
open class RestoreHandler15(private val context: Context,
                       private val wallpaperDeviceRestore: RestoreEnvironment,
                       private val restorePlugin: NewRestorePlugin,
                       private val backupThemes : List<Theme>) : VersionBundleBuilder{

    companion object {
        const val TAG = "RestoreHandler15"
    }

    /**
     * Assigned at the start of buildBundle, so reading it before the first buildBundle call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var wallpaperSettings: Map<String, Any>

    private val restoreScene = ThemesRestoreHandler(context, wallpaperDeviceRestore, restorePlugin, backupThemes)

    override fun buildBundle(settings: Map<String, String>): Bundle {
        wallpaperSettings = settings
        LogUtils.log(TAG, "on restore from 15")
        LogUtils.log(TAG, "mWallpaperSettings: $wallpaperSettings")

        var bundle = Bundle()
        // runBlocking waits until restoreThemes finishes, so the method returns the themes result
        // and never the empty Bundle created above.
        runBlocking {
            // 主题恢复
            bundle = restoreScene.restoreThemes()
        }
        return bundle
    }

    /**
     * Adds the sub bundle's counts into the main bundle in place; a missing key reads as 0, so an
     * empty main plus sub {max_count 3, complete_count 2} becomes {3, 2}.
     */
    fun mergeCounts(bundleMain: Bundle, bundleSub: Bundle) {
        val mainMaxCount = bundleMain.getInt("max_count")
        val subMaxCount = bundleSub.getInt("max_count")

        val mainCompleteCount = bundleMain.getInt("complete_count")
        val subCompleteCount = bundleSub.getInt("complete_count")

        bundleMain.putInt("max_count", mainMaxCount + subMaxCount)
        bundleMain.putInt("complete_count", mainCompleteCount + subCompleteCount)
    }
}
