/*
 * Function object that turns a Drawable into a Bitmap with the AndroidX toBitmap extension; invoke
 * and drawableToBitmap give the same result.
 */
package com.oplus.wallpapers.business.themeedit.viewmodel

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import androidx.core.graphics.drawable.toBitmap

internal object DrawableToBitmap : (Drawable) -> Bitmap {
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        return drawable.toBitmap()
    }

    override fun invoke(drawable: Drawable): Bitmap {
        return drawableToBitmap(drawable)
    }
}
