// Stand-in for the maker's colour SDK class ColorSchemeUtils: builds Material 3 schemes from a seed and adjusts colours.
package com.oplus.materialsdk.uxcolor.m3color.m3.utils

import android.annotation.SuppressLint
import android.content.Context
import androidx.core.graphics.ColorUtils
import com.google.android.material.color.utilities.Hct
import com.google.android.material.color.utilities.SchemeContent
import com.oplus.materialsdk.uxcolor.color.MaterialStyle
import com.oplus.materialsdk.uxcolor.m3color.DynamicColorsOptions
import com.oplus.materialsdk.uxcolor.m3color.m3.OriginalAlgorithm.DynamicColorScheme
import kotlin.math.roundToInt

@SuppressLint("RestrictedApi")
object ColorSchemeUtils {
    private const val STANDARD_CONTRAST = 0.0

    /** The [style] scheme of the options' seed colour, in dark or light; null without a seed. */
    @JvmStatic
    fun createScheme(
        style: MaterialStyle,
        isDark: Boolean,
        context: Context,
        options: DynamicColorsOptions
    ): DynamicColorScheme? {
        val seed = options.getSeedColor() ?: return null
        val hct = Hct.fromInt(seed)
        return when (style) {
            MaterialStyle.CONTENT -> DynamicColorScheme(SchemeContent(hct, isDark, STANDARD_CONTRAST))
        }
    }

    /** [color] with its alpha multiplied by [alpha] (0..1). */
    @JvmStatic
    fun applyAlpha(color: Int, alpha: Float): Int {
        val a = ((color ushr 24) * alpha.coerceIn(0f, 1f)).roundToInt()
        return ColorUtils.setAlphaComponent(color, a)
    }

    /** [color] as shown on the theme's background: unchanged in dark, fully opaque in light. */
    @JvmStatic
    fun resolveForTheme(color: Int, isDark: Boolean): Int =
        if (isDark) color else ColorUtils.setAlphaComponent(color, 0xFF)
}
