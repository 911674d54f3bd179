/*
 * Hands out a theme's colour parameters for an edit scene as a Flow, from one lazily built shared
 * instance.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import com.oplus.wallpapers.arch.core.edit.function.FunctionScene
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf

/**
 * Gives the colour parameters a theme holds for an edit scene.
 */
class ThemeContentManager private constructor() {

    companion object {
        /**
         * The lazy delegate builds the instance on first access and, in its default synchronized
         * mode, only once across threads.
         */
        val instance: ThemeContentManager by lazy { ThemeContentManager() }
    }

    /** The theme's wallpaper colour of [scene]; the theme keeps one for the desktop only, other scenes emit nothing. */
    fun getColorParameters(themeData: InspirationThemeData, scene: FunctionScene): Flow<WidgetColorEntity> =
        if (scene == FunctionScene.DESKTOP) {
            // flowOf emits this one value and then completes.
            flowOf(themeData.extThemeData.extHomeWallpaperStyleData.homeWallpaperColor)
        } else {
            emptyFlow()
        }
}
