/*
 * Exposes drawable-to-bitmap conversion as a singleton function object, usable wherever a
 * (Drawable) -> Bitmap is expected.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.apply

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.oplus.wallpapers.rely.utils.BitmapUtils2

/**
 * Converts a Drawable into a Bitmap.
 */
internal object DrawableToBitmapFunction : Function1<Drawable, Bitmap> {
    /**
     * Delegates entirely to BitmapUtils2.drawableToBitmap.
     */
    override fun invoke(drawable: Drawable): Bitmap =
        BitmapUtils2.drawableToBitmap(drawable)
}
