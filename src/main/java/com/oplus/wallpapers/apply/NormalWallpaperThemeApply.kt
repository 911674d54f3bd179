/*
 * Applies an inspiration theme to the device. It records the theme type in secure settings, then
 * runs the AOD, desktop and lock-screen scenes in parallel on a shared IO scope, and only if all
 * of them succeed does it write the default-theme flag and report statistics. applyTheme drives
 * the fixed order saveThemeType, applyGeneratedTheme, afterApplyTheme, and every step reads
 * source.lockTheme and stops early when it is null. The scope's supervisor job and exception
 * handler keep one scene's failure from cancelling the others and log it instead of throwing it to
 * the caller.
 */
package com.oplus.wallpapers.apply

import android.content.Context
import android.provider.Settings
import android.util.Log
import com.oplus.wallpapers.apply.controller.ColorfulEngineController
import com.oplus.wallpapers.apply.controller.SystemUiController
import com.oplus.wallpapers.apply.data.InspirationThemeSource
import com.oplus.wallpapers.apply.scene.AodSettings
import com.oplus.wallpapers.apply.scene.DeskThemeApply
import com.oplus.wallpapers.apply.scene.LockWallpaperApplyScene
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.utils.SecureSettingsUtils
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.data.utils.ThemeDataUtils
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.InnerLogger
import com.oplus.wallpapers.rely.utils.SharedPrefsUtil
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

open class NormalWallpaperThemeApply(open val context: Context) : ThemeApplier {
    companion object {
        const val TAG = "NormalWallpaperThemeApply"
    }

    /**
     * SupervisorJob lets a failed scene job end without cancelling its sibling jobs. This one
     * scope belongs to the instance and is reused by every applyGeneratedTheme call.
     */
    open val scope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO + ExceptionHandler())

    override suspend fun applyTheme(source: InspirationThemeSource): Boolean {
        // The theme type is written before any scene runs, so it stays stored even when the apply
        // later returns false.
        saveThemeType(source)
        if (source.lockTheme == null) {
            AppLogger.i(TAG, "preApplyTheme failed to null inspirationThemeData")
            return false
        }
        // afterApplyTheme runs only after the apply succeeds, so statistics and the default-theme
        // flag are written only once the jobs have joined without failure.
        val apply = applyGeneratedTheme(source)
        if (apply) {
            afterApplyTheme(source)
        }
        return apply
    }

    open suspend fun afterApplyTheme(source: InspirationThemeSource) {
        val themeData = source.lockTheme
        if (themeData == null) {
            AppLogger.i(TAG, "afterApplyTheme failed to null inspirationThemeData")
            return;
        }
        // The value is stored as the string "false", not a boolean or int, so any reader of this
        // secure key has to compare strings.
        Settings.Secure.putString(
            context.contentResolver,
            "key_user_apply_default_theme",
            "false"
        )

        // Computed once and passed to both the inspiration report and the AI matting report.
        val themeStatType = StatisticsUtils.getThemeStatType(themeData).toString()
        // This mutates a shared map on StatisticsUtils, so the "apply" entry is set before the
        // report below runs and stays set for later reports.
        StatisticsUtils.themeEditParams["apply"] =
            StatisticsUtils.ExitReason.APPLY.statsValue.toString()
        StatisticsUtils.reportApplyInspiration(
            "0",
            themeStatType,
            "1"
        )

        Log.d(TAG, "StatisticsInfo statsClickApplyInspiration it.themeType ${themeData.themeType}")
        val label = SharedPrefsUtil.getString(context, "key_ai_matting_galley_label", "0")
        val score = SharedPrefsUtil.getString(context, "key_ai_matting_galley_score", "0")
        val depth = SharedPrefsUtil.getInt(context, "key_lock_depth", 0)
        val themeCount = SharedPrefsUtil.getInt(context, "key_themes_count", 0)
        if (label != null && score != null) {
            StatisticsUtils.reportAiMattingThemeApply(
                themeStatType,
                label,
                score,
                depth.toString(),
                themeCount.toString()
            )
            AppLogger.d(TAG, "StatisticsInfo statsAiMattingThemeApply222")
        }

        // The flag defaults to true and is stored as true again afterwards, so a report is skipped
        // only when other code has stored false since the last successful apply.
        val isBegin = SharedPrefsUtil.getBoolean(context, "wallpaper_change_skeleton_out", true)
        if (isBegin) {
            StatisticsUtils.reportWallpaperChangeSkeleton(context)
        }
        SharedPrefsUtil.putBoolean(context, "wallpaper_change_skeleton_out", true)
    }

    open suspend fun saveThemeType(source: InspirationThemeSource) {
        val themeData = source.lockTheme
        if (themeData == null) {
            AppLogger.i(TAG, "preApplyTheme failed to null inspirationThemeData")
            return
        }
        SecureSettingsUtils.putSecureInt(
            context.contentResolver,
            "Setting_Inspiration_Theme_Type",
            themeData.themeType
        )
    }

    open suspend fun applyGeneratedTheme(source: InspirationThemeSource): Boolean {
        val themeData = source.lockTheme
        // This is the same object as source.lockTheme; every scene and both controllers receive
        // it.
        val mainThemeData: InspirationThemeData? =
            themeData
        if (mainThemeData == null) {
            AppLogger.i(TAG, "applyGeneratedTheme fail for mainThemeData is null")
            return false
        }

        // Updates the theme's super wallpaper flag and turns super wallpaper off before the jobs
        // start, so each scene sees both.
        ThemeDataUtils.updateAllowSuperWallpaper(mainThemeData)
        ThemeDataUtils.setSuperWallpaperAllowed(false)

        // Both controllers are built once on the calling coroutine and used only by the
        // lock-screen scene.
        val systemUiController = SystemUiController(context, mainThemeData)
        val colorfulEngineController = ColorfulEngineController(context, mainThemeData)

        // AOD, desktop and lock screen are applied in parallel; wait for all of them.
        val cost = System.currentTimeMillis()
        val aodJob = scope.launch {
            AodSettings().applyAod(context, mainThemeData)
            AppLogger.i(TAG, "aodJob cost time ${System.currentTimeMillis() - cost}")
        }

        val deskJob = scope.launch {
            DeskThemeApply(source).applyDesk(context, mainThemeData)
            AppLogger.i(TAG, "deskJob cost time ${System.currentTimeMillis() - cost}")
        }

        val lockJob = scope.launch {
            LockWallpaperApplyScene(systemUiController, colorfulEngineController, source)
                .applyLockWallpaper(context, mainThemeData)
            AppLogger.i(TAG, "lockJob cost time ${System.currentTimeMillis() - cost}")
        }

        // Suspends until all three jobs finish or fail. Failures go to ExceptionHandler instead of
        // being thrown here, so the method returns false if any job ended cancelled or failed.
        joinAll(aodJob, deskJob, lockJob)
        return !(aodJob.isCancelled || deskJob.isCancelled || lockJob.isCancelled)
    }

    private class ExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        /**
         * An exception whose message is null is dropped without any log. Nothing is rethrown in
         * either case, so the only trace a caller sees is the failed job.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val message = exception.message
            if (message != null) {
                InnerLogger.logDebug("InnerWallpaper.Common", TAG, message)
            }
        }
    }
}
