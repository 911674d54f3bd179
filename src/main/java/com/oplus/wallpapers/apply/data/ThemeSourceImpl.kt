package com.oplus.wallpapers.apply.data

import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData

class ThemeSourceImpl : AbstractThemeSource() {

    override var firstThemeData: InspirationThemeData? = null
        private set

    override var subThemeData: InspirationThemeData? = null
        private set

    override var thirdThemeData: InspirationThemeData? = null
        private set

    override var fourthThemeData: InspirationThemeData? = null
        private set

    /**
     * Replaces all four slots at once, so passing null for any theme clears that slot.
     */
    override fun setThemeData(applyData : ApplyData?, firstThemeData: InspirationThemeData?, subThemeData: InspirationThemeData?, thirdThemeData: InspirationThemeData?, fourthThemeData: InspirationThemeData?) {
        this.firstThemeData = firstThemeData
        this.subThemeData = subThemeData
        this.thirdThemeData = thirdThemeData
        this.fourthThemeData = fourthThemeData
    }

    /**
     * Changes only the sub slot and leaves the other three as they were.
     */
    override fun setSubThemeData(subThemeData: InspirationThemeData) {
        this.subThemeData = subThemeData
    }
}
