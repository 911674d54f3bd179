// Stand-in for the theme framework's resource type flags (com.oplus.theme ResourceTypeConstants): bit masks naming which theme parts an apply covers.
package com.oplus.theme

object ResourceTypeConstants {
    const val DESK_WALLPAPER = 1
    const val LOCK_WALLPAPER = 1 shl 1
    const val FONT = 1 shl 2
    const val COLORFUL = 1 shl 3
}
