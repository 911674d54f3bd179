// Stand-in for the maker's UI library class COUIVersionUtil: the vendor OS version code (0 where the platform has none).
package com.garberex.appcompat.version

object COUIVersionUtil {
    @JvmStatic
    fun getOSVersionCode(): Int = runCatching {
        Class.forName("android.os.SystemProperties")
            .getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
            .invoke(null, "ro.build.version.os_code", 0) as Int
    }.getOrDefault(0)
}
