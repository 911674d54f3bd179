/*
 * Extends ScalableView so that setting a new non-null image drawable resets the scale state and
 * recomputes the initial drawable scale.
 */
package com.oplus.wallpapers.core.base.scalable

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.oplus.aiunit.vision.DebugLog

open class AutoResetScalableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ScalableView(context, attrs) {
    override fun setImageDrawable(drawable: Drawable?) {
        // Read before the super call, so the comparison uses the value from before the new
        // drawable is applied.
        val backgroundDrawable = this.getBackgroundDrawable()
        super.setImageDrawable(drawable)
        // A null drawable, or one identical to that value, keeps the current scale.
        if (drawable != null && backgroundDrawable != drawable) {
            resetScaleState()
            DebugLog.debug(
                "ScalableView", "Init drawable scale when set imageDrawable"
            )
            initDrawableScale()
        }
    }
}
