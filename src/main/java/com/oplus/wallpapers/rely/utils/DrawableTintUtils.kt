/*
 * Produces a left-right mirrored copy of a drawable. It draws the drawable at its intrinsic size
 * into an ARGB_8888 bitmap, then copies that bitmap through a flipping matrix and wraps the result
 * in a BitmapDrawable.
 */
package com.oplus.wallpapers.rely.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

object DrawableTintUtils {

    @JvmStatic
    fun mirrorHorizontally(
        originalDrawable: Drawable,
        context: Context
    ): Drawable {
        // The drawable needs a positive intrinsic size, because createBitmap rejects zero or
        // negative dimensions.
        val width = originalDrawable.intrinsicWidth
        val height = originalDrawable.intrinsicHeight
        val matrix = Matrix().apply {
            // Scaling x by -1 maps pixels to [-width, 0], and the translation by width shifts them
            // back into [0, width].
            setScale(-1f, 1f)
            postTranslate(width.toFloat(), 0f)
        }
        val originalBitmap = Bitmap.createBitmap(
            width, height, Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(originalBitmap)
        originalDrawable.apply {
            setBounds(0, 0, width, height)
            draw(canvas)
        }
        val mirroredBitmap = Bitmap.createBitmap(
            originalBitmap, 0, 0, width, height, matrix, true
        )
        return BitmapDrawable(context.resources, mirroredBitmap)
    }


}
