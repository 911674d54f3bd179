/*
 * Wraps the integer result of setting a wearable wallpaper; parse accepts only the six known codes
 * and returns null for anything else.
 */
package com.oplus.wallpapers.core.data.model.wearable

data class SetWearableWallpaperResult(val resultCode: Int) {

    companion object Code {

        const val SUCCESS = 0
        const val DISCONNECTED = 1
        const val INSUFFICIENT_SPACE = 2
        const val UNKNOWN = 3
        const val ARGUMENTS_ILLEGAL = 4
        const val LOW_BATTERY = 5

        /**
         * The range check relies on the codes being contiguous from SUCCESS to LOW_BATTERY, so 6
         * or -1 gives null; a new code outside that range needs the bound moved.
         */
        fun parse(result: Int): SetWearableWallpaperResult? {
            return if (result in SUCCESS..LOW_BATTERY) {
                SetWearableWallpaperResult(result)
            } else {
                null
            }
        }

    }

}
