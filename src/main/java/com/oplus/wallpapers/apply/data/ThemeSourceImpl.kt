/*
 * Holds up to four theme data slots for one apply run. applyThemes overwrites all four slots at
 * once, setTheme later replaces only the sub slot, and the getters read the slots back.
 */
package com.oplus.wallpapers.apply.data

import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData

class ThemeSourceImpl : AbstractThemeSource() {

    /**
     * This can be written only through applyThemes. It stays null until applyThemes is called, or
     * if null is passed to it.
     */
    var firstThemeData: InspirationThemeData? = null
        private set

    var subThemeData: InspirationThemeData? = null
        private set

    var thirdThemeData: InspirationThemeData? = null
        private set

    var fourthThemeData: InspirationThemeData? = null
        private set

    override fun applyThemes(applyData : ApplyData?, firstThemeData: InspirationThemeData?, subThemeData: InspirationThemeData?, thirdThemeData: InspirationThemeData?, fourthThemeData: InspirationThemeData?) {
        this.firstThemeData = firstThemeData
        this.subThemeData = subThemeData
        this.thirdThemeData = thirdThemeData
        this.fourthThemeData = fourthThemeData
    }

    /**
     * The other three slots are left untouched, so getDefaultTheme returns this value afterwards
     * while the rest keep what applyThemes stored.
     */
    override fun setTheme(subThemeData: InspirationThemeData) {
        this.subThemeData = subThemeData
    }

    // Slots as callers read them: first = main (lock) data, sub = desk/sub data,
    // third = origin data, fourth = old in-use data.
    override fun getLockTheme() = firstThemeData

    override fun getDefaultTheme() = subThemeData

    override fun getDesktopTheme() = thirdThemeData

    override fun getWallpaperTheme() = fourthThemeData
}
