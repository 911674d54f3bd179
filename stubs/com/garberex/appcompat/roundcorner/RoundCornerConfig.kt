// Stand-in for the maker's UI library class RoundCornerConfig: the device's rounded-corner style (0 = the platform's default corners).
package com.garberex.appcompat.roundcorner

object RoundCornerConfig {
    private const val DEFAULT_TYPE = 0

    /** The vendor corner style; devices without one report the default type. */
    @JvmStatic
    fun getRoundCornerType(): Int = runCatching {
        Class.forName("android.os.SystemProperties")
            .getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
            .invoke(null, "ro.config.round_corner_type", DEFAULT_TYPE) as Int
    }.getOrDefault(DEFAULT_TYPE)
}
