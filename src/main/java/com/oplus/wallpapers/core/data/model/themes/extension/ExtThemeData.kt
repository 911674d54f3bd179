/*
 * Holds a theme's extension settings: target screen, origin type, lock and home wallpaper styles,
 * color style, extra lock color info and a fake flag. It also supplies hand-written equality,
 * hashing and text output. equals and hashCode read the same seven fields, so any two instances
 * that compare equal also hash alike.
 */
package com.oplus.wallpapers.core.data.model.themes.extension

import com.oplus.wallpapers.core.data.model.themes.WallpaperColorInfo

data class ExtThemeData(
    var isAllowToUseSupperWallpaper: Boolean = true, var whichScreen: Int = 16,
    var originThemeType: Int = 0,
    var extLockWallpaperStyle: ExtLockWallpaperStyleData = ExtLockWallpaperStyleData(),
    var extHomeWallpaperStyleData: ExtHomeWallpaperStyleData = ExtHomeWallpaperStyleData(),
    var extColorStyleData: ExtColorStyleData = ExtColorStyleData(),
    var extLockOtherWallpaperColorInfo: WallpaperColorInfo = WallpaperColorInfo(),
    var isFake: Boolean = false
) {
    // extLockOtherWallpaperColorInfo is left out of equality and hashing
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means a subclass instance never equals this one. A null other
        // also yields false.
        if (javaClass != other?.javaClass) return false
        other as ExtThemeData
        if (isAllowToUseSupperWallpaper != other.isAllowToUseSupperWallpaper) return false
        if (whichScreen != other.whichScreen) return false
        if (originThemeType != other.originThemeType) return false
        if (extLockWallpaperStyle != other.extLockWallpaperStyle) return false
        if (extHomeWallpaperStyleData != other.extHomeWallpaperStyleData) return false
        if (extColorStyleData != other.extColorStyleData) return false
        return isFake == other.isFake
    }

    override fun hashCode(): Int {
        var result = isAllowToUseSupperWallpaper.hashCode()
        // Int fields are folded in directly with the usual 31 multiplier; e.g. allow=true (hash
        // 1231) and whichScreen=16 give 31*1231+16 = 38177 so far.
        result = 31 * result + whichScreen
        result = 31 * result + originThemeType
        result = 31 * result + extLockWallpaperStyle.hashCode()
        result = 31 * result + extHomeWallpaperStyleData.hashCode()
        result = 31 * result + extColorStyleData.hashCode()
        result = 31 * result + isFake.hashCode()
        return result
    }

    override fun toString(): String {
        // Like equality, the text form omits extLockOtherWallpaperColorInfo.
        return "ExtThemeData(isAllowToUseSupperWallpaper=$isAllowToUseSupperWallpaper, whichScreen=$whichScreen, " +
                "originThemeType=$originThemeType, extLockWallpaperStyle=$extLockWallpaperStyle, " +
                "extHomeWallpaperStyleData=$extHomeWallpaperStyleData, " +
                "extColorStyleData=$extColorStyleData)isFake=$isFake)"
    }
}
