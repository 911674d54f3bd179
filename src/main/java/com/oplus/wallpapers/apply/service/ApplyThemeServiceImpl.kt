/*
 * Forwards theme-apply service calls to the theme source, the apply factory, the engine and system
 * UI controllers, and AodSettings. Both apply paths first load data into the source from
 * ThemeSourceProvider.INSTANCE. Only then do they pass that source to a new applier from
 * ThemeApplyFactory, because applyTheme works from what the source holds. Each notify call builds
 * its own controller from the data it is given.
 */
package com.oplus.wallpapers.apply.service

import android.content.Context
import com.oplus.wallpapers.apply.ThemeApplyFactory
import com.oplus.wallpapers.apply.controller.ColorfulEngineController
import com.oplus.wallpapers.apply.controller.SystemUiController
import com.oplus.wallpapers.apply.data.ThemeSourceProvider
import com.oplus.wallpapers.apply.scene.AodSettings
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.service.IApplyThemeService

class ApplyThemeServiceImpl : IApplyThemeService {
    override suspend fun applyInThemeEditActivity(
        context: Context,
        wallpaperData: InspirationThemeData,
        wallpaper2Data: InspirationThemeData?,
        depthData: InspirationThemeData?,
        clockData: InspirationThemeData?
    ) {
        val themeApply = ThemeApplyFactory.createThemeApply(context)
        val source = ThemeSourceProvider.INSTANCE.themeSource
        // The first slot is always null here, and the other slots take wallpaper, second
        // wallpaper, depth and clock data in that order.
        source.applyThemes(
            null,
            wallpaperData,
            wallpaper2Data,
            depthData,
            clockData
        )
        // Must come after applyThemes, or the applier would get a source without this call's data.
        themeApply.applyTheme(source)
    }

    /**
     * 返回主题应用的结果
     */
    override suspend fun applyGeneratedTheme(
        context: Context,
        data: InspirationThemeData
    ) = ThemeSourceProvider.INSTANCE.themeSource.let { source ->
        source.applyThemes(null, data, null, null, null)
        // The expression body makes the applyTheme result the return value, and only the main
        // wallpaper slot is filled.
        ThemeApplyFactory.createThemeApply(context).applyTheme(source)
    }

    /**
     * 通知引擎主题更新
     */
    override suspend fun notifyEngine(context: Context, oldData: InspirationThemeData, newData: InspirationThemeData, isCurrentDarkMode: Boolean) {
        // A fresh controller is built for each call from both the old and the new data.
        val controller = ColorfulEngineController(context, oldData, newData)
        controller.notifyEngine(context, isCurrentDarkMode)
    }

    /**
     * 系统UI设置
     */
    override fun notifySystemUi(
        context: Context,
        inspirationThemeData: InspirationThemeData,
        secondaryThemeId: InspirationThemeData?,
        isCurrentDarkMode: Boolean
    ) {
        val controller = SystemUiController(context, inspirationThemeData, secondaryThemeId)
        controller.notifySystemUi(isCurrentDarkMode)
    }

    /**
     * Delegates straight to the static removeDepthScenery with the caller's type unchanged.
     */
    override fun notifySystemUiToCleanDepth(context: Context, type: Int) {
        SystemUiController.removeDepthScenery(context, type)
    }

    override fun setAodWallpaperSetting(context: Context, data: InspirationThemeData) {
        AodSettings.setAodWallpaperSetting(context, data)
    }

    override fun setSettingAodClockModelHZ(
        context: Context,
        type: Int,
        clockId: Int
    ) {
        // Type and id are forwarded without checks.
        AodSettings.setAodClockMode(context, type, clockId)
    }
}
