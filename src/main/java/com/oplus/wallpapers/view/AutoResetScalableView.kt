/*
 * Extends ScalableView so that when a different, non-null drawable is installed, init() and then
 * invalidateScaleState() run again, resetting its scale state for the new image.
 */
package com.oplus.wallpapers.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.oplus.wallpapers.wallpaperpreview.ScalableView
import x4.Logger

open class AutoResetScalableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ScalableView(context, attrs) {

    override fun setImageDrawable(drawable: Drawable?) {
        // The old value of backgroundDrawable is captured before the super call replaces the
        // image. Setting the same drawable again, or null, skips the reset.
        val pre: Drawable? = backgroundDrawable
        super.setImageDrawable(drawable)
        if (drawable != null && pre != drawable) {
            init()
            Logger.d("ScalableView", "Init drawable scale when set imageDrawable")
            invalidateScaleState()
        }
    }
}
