/*
 * Wraps an integer result code from setting a wearable wallpaper; the companion names codes 0
 * through 5.
 */
package com.oplus.wallpapers.model.wearable

data class SetWearableWallpaperResult(
    val resultCode: Int
) {
    companion object Code {
        const val SUCCESS = 0
        const val DISCONNECTED = 1
        const val INSUFFICIENT_SPACE = 2
        const val UNKNOWN = 3
        const val ARGUMENTS_ILLEGAL = 4
        const val LOW_BATTERY = 5

        /**
         * Returns null for any code outside 0..5, such as 6 or -1, so callers must handle an
         * unrecognised code.
         */
        fun parse(code: Int): SetWearableWallpaperResult? = if (code in 0..5) {
            SetWearableWallpaperResult(code)
        } else {
            null
        }
    }
}
