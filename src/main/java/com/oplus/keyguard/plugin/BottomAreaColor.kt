/*
 * Bottom area light flag and color, light and white by default.
 */
package com.oplus.keyguard.plugin

import android.graphics.Color

internal data class BottomAreaColor(
    val isLight: Boolean = true,
    val color: Int = Color.WHITE,
)
