package com.oplus.wallpapers.apply.fold

import android.content.Context
import com.oplus.wallpapers.apply.NormalWallpaperThemeApply
import com.oplus.wallpapers.apply.controller.ColorfulEngineController
import com.oplus.wallpapers.apply.controller.SystemUiController
import com.oplus.wallpapers.apply.data.InspirationThemeSource
import com.oplus.wallpapers.apply.scene.AodSettings
import com.oplus.wallpapers.apply.scene.DeskThemeApply
import com.oplus.wallpapers.apply.scene.LockWallpaperApplyScene
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.utils.ThemeDataUtils
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.cancel
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

class FoldWallpaperThemeApply(context: Context) : NormalWallpaperThemeApply(context) {
    companion object {
        const val TAG = "FoldWallpaperThemeApply"
    }

    /**
     * Applies the generated theme for fold devices.
     *
     * The fold-specific flow runs concurrently:
     * 1. Apply AOD, desk and lock wallpaper with the main theme data.
     * 2. Apply desk and lock wallpaper with the desk theme data.
     *
     * @param themeSource generated inspiration theme source object
     * @return `true` once all apply tasks have finished, `false` when the main theme data is missing
     * or a task failed
     */
    override suspend fun applyGeneratedTheme(themeSource: InspirationThemeSource): Boolean {
        // The lock theme is the main data; without it nothing is applied and false is returned.
        val mainThemeData = themeSource.lockTheme ?: run {
            LogUtils.warn(TAG, "applyGeneratedTheme fail for mainThemeData is null")
            return false
        }
        LogUtils.info(TAG, "applyGeneratedTheme for id = ${mainThemeData.id}")
        // When no desk theme is set, the repository lookup by the main theme's id is used, falling
        // back to the main theme itself; the result is stored back so later readers of themeSource
        // see the same desk data.
        val deskThemeData: InspirationThemeData = themeSource.defaultTheme ?: run {
            val dataService = ServiceProvider.getService(IDataService::class.java)!!
            (dataService.inspirationThemeRepo.getThemeDataByPid(mainThemeData.id!!) ?: mainThemeData)
                .also { themeSource.setTheme(it) }
        }
        ThemeDataUtils.updateAllowSuperWallpaper(mainThemeData)
        // Both controllers are shared by the lock scenes of both passes, so each is built once
        // with main and desk data.
        val systemUiController = SystemUiController(context, mainThemeData, deskThemeData)
        val colorfulEngineController = ColorfulEngineController(context, mainThemeData, deskThemeData)
        ThemeDataUtils.setSuperWallpaperAllowed(false)
        // The outer job only groups the two desk-data scenes; joining it below waits for both,
        // since it joins them before completing, and it ends cancelled if either failed.
        val foldApplyTask = scope.launch {
            val sceneApplyFold = scope.launch { DeskThemeApply(themeSource).applyDesk(context, deskThemeData) }
            val sceneApplyTask = scope.launch { LockWallpaperApplyScene(systemUiController, colorfulEngineController, themeSource).applyLockWallpaper(context, deskThemeData) }
            joinAll(sceneApplyFold, sceneApplyTask)
            if (sceneApplyFold.isCancelled || sceneApplyTask.isCancelled) cancel()
        }
        val aodApplyTask = scope.launch { AodSettings().applyAod(context, mainThemeData) }
        val deskApplyTask = scope.launch { DeskThemeApply(themeSource).applyDesk(context, mainThemeData) }
        val lockApplyTask = scope.launch { LockWallpaperApplyScene(systemUiController, colorfulEngineController, themeSource).applyLockWallpaper(context, mainThemeData) }
        // Returns only after all five scene applications finish; past the null check it reports
        // false if any scene failed.
        joinAll(aodApplyTask, deskApplyTask, lockApplyTask, foldApplyTask)
        return !(aodApplyTask.isCancelled || deskApplyTask.isCancelled ||
            lockApplyTask.isCancelled || foldApplyTask.isCancelled)
    }
}
