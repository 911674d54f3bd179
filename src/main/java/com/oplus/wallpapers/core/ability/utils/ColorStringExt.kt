/*
 * Extension that turns a nullable colour string into a packed ARGB int, with a fallback for blank
 * or unparsable text.
 */
package com.oplus.wallpapers.core.ability.utils

import android.graphics.Color

/**
 * Parses a colour string such as "#FF8800" or "#80FF8800"; an empty, missing or unreadable string
 * gives [default] (0, the "no colour" value of the colour entities).
 */
fun String?.colorOrDefault(default: Int = 0): Int {
    if (isNullOrEmpty()) return default
    return try {
        Color.parseColor(this)
    } catch (e: IllegalArgumentException) {
        default
    }
}
