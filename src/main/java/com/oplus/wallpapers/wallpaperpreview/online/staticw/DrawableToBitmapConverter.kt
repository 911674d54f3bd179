/*
 * Converts a Drawable to a Bitmap through BitmapUtils2.drawableToBitmap, typed as Function1 with a
 * non-null result.
 */
package com.oplus.wallpapers.wallpaperpreview.online.staticw

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.oplus.wallpapers.rely.utils.BitmapUtils2

class DrawableToBitmapConverter : Function1<Drawable, Bitmap> {
    override fun invoke(drawable: Drawable): Bitmap {
        return BitmapUtils2.drawableToBitmap(drawable)
    }
}
