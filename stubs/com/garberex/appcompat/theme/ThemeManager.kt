// Stand-in for the maker's UI library class ThemeManager: reads the colour flags a vendor configuration carries.
package com.garberex.appcompat.theme

import android.content.res.Configuration

class ThemeManager private constructor() {

    /** Material colour flags of [config]; 0 when the configuration carries no vendor extras. */
    fun getColorFlags(config: Configuration?): Long {
        if (config == null) return 0L
        return runCatching {
            val extra = config.javaClass.getMethod("getOplusExtraConfiguration").invoke(config) ?: return 0L
            (extra.javaClass.getField("mMaterialColor").get(extra) as Number).toLong()
        }.getOrDefault(0L)
    }

    companion object {
        private val instance = ThemeManager()

        @JvmStatic
        fun getInstance(): ThemeManager = instance
    }
}
