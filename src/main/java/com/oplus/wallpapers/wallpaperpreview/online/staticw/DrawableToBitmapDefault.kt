/*
 * Converts a Drawable to a Bitmap with the AndroidX toBitmap extension and its default size and
 * config arguments.
 */
package com.oplus.wallpapers.wallpaperpreview.online.staticw

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap

class DrawableToBitmapDefault : (Drawable) -> Bitmap {
    override fun invoke(drawable: Drawable): Bitmap {
        return drawable.toBitmap()
    }
}
