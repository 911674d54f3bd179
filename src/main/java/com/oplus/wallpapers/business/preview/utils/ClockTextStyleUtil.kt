/*
 * Reads and writes the flip clock's text style in system settings and its colour in secure
 * settings, logging each write.
 */
package com.oplus.wallpapers.business.preview.utils

import android.content.Context
import android.graphics.Color
import android.provider.Settings
import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * Reads the flip clock text style flag; a missing setting counts as 0, so the default is false.
 */
fun Context.isFlipClockTextStyle(): Boolean {
    return Settings.System.getInt(contentResolver, "flip_clock_text_style", 0) == 1
}

/**
 * The write goes to the shared system settings, so other apps that read the same key see it.
 */
fun Context.setFlipClockTextStyle(style: Boolean) {
    LogUtils.logInfo(
        "ClockTextStyleUtil",
        "setFlipClockTextStyle: ${if (style) 1 else 0}"
    )
    // Stored as 1 or 0 in system settings, matching the check in isFlipClockTextStyle.
    Settings.System.putInt(contentResolver, "flip_clock_text_style", if (style) 1 else 0)
}

/**
 * The colour is stored as a packed ARGB int, for example Color.WHITE is stored as -1.
 */
fun Context.setClockTextColor(color: Int) {
    LogUtils.logInfo(
        "ClockTextStyleUtil",
        "setClockTextColor: $color"
    )
    // Unlike the style flag, the colour goes to secure settings.
    Settings.Secure.putInt(contentResolver, "default_keyguard_clock_color", color)
}

/**
 * Whether the keyguard clock still has its default color: no color stored yet, or white, the
 * clock's own default.
 */
fun computeIsDefaultClockTextColor(context: Context): Boolean {
    // The white fallback makes an unset value and an explicitly stored white both count as
    // default.
    val color = Settings.Secure.getInt(context.contentResolver, "default_keyguard_clock_color", Color.WHITE)
    return color == Color.WHITE
}
