/*
 * Applies a generated inspiration theme on a pad. It first resolves the lock and default theme
 * data, then builds the SystemUI and colorful-engine controllers from them. It then runs the home
 * and lock wallpaper applies as two concurrent jobs on the inherited scope. The super wallpaper
 * permission is updated from the lock theme and switched off before either job starts. The method
 * suspends until both jobs finish.
 */
package com.oplus.wallpapers.apply.pad

import android.content.Context
import com.oplus.wallpapers.apply.NormalWallpaperThemeApply
import com.oplus.wallpapers.apply.controller.ColorfulEngineController
import com.oplus.wallpapers.apply.controller.SystemUiController
import com.oplus.wallpapers.apply.data.InspirationThemeSource
import com.oplus.wallpapers.apply.scene.DeskThemeApply
import com.oplus.wallpapers.apply.scene.LockWallpaperApplyScene
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.utils.ThemeDataUtils
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

/** pad theme apply */
class PadThemeApply(context: Context) : NormalWallpaperThemeApply(context) {

    /**
     * Returns false when there is no lock theme or either apply job failed; otherwise it returns
     * true once both apply jobs have finished.
     */
    override suspend fun applyGeneratedTheme(wallpapers: InspirationThemeSource): Boolean {
        val lockData = wallpapers.lockTheme
        LogUtils.info("NormalWallpaperThemeApply", "applyGeneratedTheme for id = ${lockData?.id}")
        // A missing lock theme stops the apply before any controller is built or any setting is
        // touched.
        if (lockData == null) {
            LogUtils.error("NormalWallpaperThemeApply", "applyGeneratedTheme failed for null data")
            return false
        }
        // Without a default theme, load it from the repository (falling back to the lock theme) and store it
        val defaultData =
            wallpapers.defaultTheme
                ?: (ServiceProvider.getService(IDataService::class.java)!!
                    .inspirationThemeRepo
                    .getThemeDataByPid(lockData.id!!)
                    ?: lockData).also { wallpapers.setTheme(it) }

        // Both controllers receive the same lock and default data. The default equals the lock
        // theme when no default was set and the repository lookup by its id returns null.
        val systemUiController = SystemUiController(context, lockData, defaultData)
        val colorfulEngineController =
            ColorfulEngineController(context, lockData, defaultData)
        // These two calls run before the jobs are launched, so the flag is already set to false
        // when either apply starts.
        ThemeDataUtils.updateAllowSuperWallpaper(lockData)
        ThemeDataUtils.setSuperWallpaperAllowed(false)

        val homeApplyJob = scope.launch { DeskThemeApply(wallpapers).applyHomeWallpaper(context, lockData) }
        val lockApplyJob = scope.launch {
            LockWallpaperApplyScene(systemUiController, colorfulEngineController, wallpapers)
                .applyLockWallpaper(context, lockData)
        }
        // joinAll suspends until both jobs complete, whether they end normally, by failure or by
        // cancellation.
        joinAll(homeApplyJob, lockApplyJob)
        // A job that ended with an exception also reports isCancelled, so a failure in either job
        // makes this return false.
        return !(homeApplyJob.isCancelled || lockApplyJob.isCancelled)
    }

}
