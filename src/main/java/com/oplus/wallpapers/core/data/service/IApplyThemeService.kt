/*
 * Declares a service contract for applying inspiration themes and passing theme state to the
 * engine, the AOD setting and system UI. There are two apply entry points. applyGeneratedTheme
 * returns a Boolean. applyInThemeEditActivity takes the main theme plus optional sub, origin and
 * previously in-use theme data. The two apply calls and notifyEngine are suspend functions, so
 * they must be called from a coroutine. The AOD and system UI calls are plain functions.
 */
package com.oplus.wallpapers.core.data.service

import android.content.Context
import android.view.Display
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.rely.service.IService

interface IApplyThemeService : IService {
    /**
     * 应用主题，主要应用不在主题编辑界面的主题
     */
    suspend fun applyGeneratedTheme(context: Context, inspirationThemeData: InspirationThemeData): Boolean

    fun setAodWallpaperSetting(context: Context, themeData: InspirationThemeData)

    fun setSettingAodClockModelHZ(context: Context, aodType: Int, themeType: Int)

    /**
     * isNotify defaults to false. secondThemeData is required here, whereas notifySystemUi accepts
     * null for it.
     */
    suspend fun notifyEngine(
        context: Context,
        inspirationThemeData: InspirationThemeData,
        secondThemeData: InspirationThemeData,
        isNotify: Boolean = false
    )

    fun notifySystemUi(
        context: Context,
        inspirationThemeData: InspirationThemeData,
        secondThemeData: InspirationThemeData?,
        isNotify: Boolean = false
    )

    /**
     * displayId defaults to Display.DEFAULT_DISPLAY, so a call that omits it targets the default
     * display.
     */
    fun notifySystemUiToCleanDepth(context: Context, displayId: Int = Display.DEFAULT_DISPLAY)

    /**
     * 应用主题，主要应用在主题编辑界面的主题
     */
    suspend fun applyInThemeEditActivity(
        context: Context,
        mainThemeData: InspirationThemeData,
        subThemeData: InspirationThemeData? = null,
        originThemeData: InspirationThemeData? = null,
        oldInUseThemeData: InspirationThemeData? = null
    )
}
