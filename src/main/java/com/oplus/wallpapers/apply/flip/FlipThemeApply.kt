/*
 * Applies a generated theme on flip devices, driven by the lock slot of the theme source. The AOD,
 * home-wallpaper and lock-wallpaper steps run concurrently in the inherited coroutine scope. All
 * three are awaited before a success flag is returned.
 */
package com.oplus.wallpapers.apply.flip

import android.content.Context
import com.oplus.wallpapers.apply.NormalWallpaperThemeApply
import com.oplus.wallpapers.apply.controller.ColorfulEngineController
import com.oplus.wallpapers.apply.controller.SystemUiController
import com.oplus.wallpapers.apply.data.InspirationThemeSource
import com.oplus.wallpapers.apply.scene.AodSettings
import com.oplus.wallpapers.apply.scene.DeskThemeApply
import com.oplus.wallpapers.apply.scene.LockWallpaperApplyScene
import com.oplus.wallpapers.core.data.utils.ThemeDataUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

class FlipThemeApply(context: Context) : NormalWallpaperThemeApply(context) {

    companion object {
        const val TAG = "FlipWallpaperThemeApply"
    }

    override suspend fun applyGeneratedTheme(themeSource: InspirationThemeSource): Boolean {
        // Without lock data, nothing is applied and false is returned after logging.
        val mainThemeData = themeSource.getLockTheme() ?: return (false).also {
            LogUtils.error(TAG, "applyGeneratedTheme fail for mainThemeData is null")
        }
        ThemeDataUtils.updateAllowSuperWallpaper(mainThemeData)
        // Both calls run before any job launches, so the allowed flag is already set to false when
        // the steps start.
        ThemeDataUtils.setSuperWallpaperAllowed(false)
        // Both controllers are built once and are used only by the lock-wallpaper job.
        val systemUiController = SystemUiController(context, mainThemeData)
        val colorfulEngineController = ColorfulEngineController(context, mainThemeData)
        val jobs = arrayOf(
            scope.launch { AodSettings().applyAod(context, mainThemeData) },
            scope.launch { DeskThemeApply(themeSource).applyHomeWallpaper(context, mainThemeData) },
            scope.launch { LockWallpaperApplyScene(systemUiController, colorfulEngineController, themeSource).applyLockWallpaper(context, mainThemeData) }
        )
        // True is returned only after all three jobs have completed, and only if none failed.
        joinAll(*jobs)
        return jobs.none { it.isCancelled }
    }
}
