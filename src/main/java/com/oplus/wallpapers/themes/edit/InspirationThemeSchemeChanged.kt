package com.oplus.wallpapers.themes.edit

import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData

/**
 * One step of the inspiration scheme change on the edit page: the theme data of the new scheme
 * and the animation frame reached (2: scheme applied, 4: title colour follows the wallpaper).
 */
data class InspirationThemeSchemeChanged(
    val themeData: InspirationThemeData,
    val animFrameCount: Int
)
