/*
 * Converts through BitmapUtils2.drawableToBitmap, declared with a nullable Bitmap result, so
 * callers must handle null.
 */
package com.oplus.wallpapers.wallpaperpreview.online.staticw

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.oplus.wallpapers.rely.utils.BitmapUtils2

class DrawableToBitmapMapper : (Drawable) -> Bitmap? {
    override fun invoke(drawable: Drawable): Bitmap? {
        return BitmapUtils2.drawableToBitmap(drawable)
    }
}
