// Stand-in for the maker's UI library tint helper b_2 (tint util of the tint image view): tints a drawable with one colour.
package com.garberex.appcompat.tintimageview

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

object b_2 {
    /** Tints [drawable] in place with [color] and returns it. */
    @JvmStatic
    fun b(drawable: Drawable?, color: Int): Drawable? {
        drawable ?: return null
        DrawableCompat.setTint(drawable, color)
        return drawable
    }
}
