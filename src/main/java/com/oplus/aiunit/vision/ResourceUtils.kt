/*
 * Theme look-ups resolve references first, then read either a resource or the literal value the
 * attribute holds.
 */
package com.oplus.aiunit.vision

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** Colour and dimension look-ups from resources and theme attributes. */
object ResourceUtils {

    @JvmStatic
    fun getColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

    /** Colour of a theme attribute (a colour value or a colour resource); 0 when the theme lacks it. */
    @JvmStatic
    fun getAttrColor(context: Context, @AttrRes attr: Int): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) return 0
        // A resource id means the attribute pointed at a colour resource, read through
        // ContextCompat; otherwise data holds the ARGB value directly.
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }

    /**
     * Alias of getAttrColor, as is resolveThemeColor; all three give the same result.
     */
    @JvmStatic
    fun getThemeColor(context: Context, @AttrRes attr: Int): Int = getAttrColor(context, attr)

    @JvmStatic
    fun resolveThemeColor(context: Context, @AttrRes attr: Int): Int = getAttrColor(context, attr)

    /** Pixel size of a dimension theme attribute; 0 when the theme lacks it. */
    @JvmStatic
    fun getAttrDimensionPixelSize(context: Context, @AttrRes attr: Int): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) return 0
        // Converts the dimension to pixels with rounding; any non-zero dimension yields at least
        // one pixel.
        return TypedValue.complexToDimensionPixelSize(value.data, context.resources.displayMetrics)
    }
}
