/*
 * Turns an ARGB color int into a six-digit uppercase RGB hex string with the alpha dropped.
 */
package com.oplus.wallpapers.business.themeedit.utils

object ColorFormatUtils {

    /**
     * 0x80FF8800 masks to 0xFF8800 and formats as #FF8800.
     */
    fun toHexColorString(argb: Int): String {
        return "#%06X".format(0xFFFFFF and argb)
    }

}
