/*
 * Extends ScalableView so that showing a new image resets the zoom and recomputes the drawable's
 * initial scale.
 */
package com.oplus.wallpapers.core.ability.scalable

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.oplus.wallpapers.rely.utils.LogUtils

open class AutoResetScalableView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ScalableView(context, attrs) {

    // 设置了与背景不同的新图片时重置缩放
    override fun setImageDrawable(drawable: Drawable?) {
        // The previous drawable is read before super replaces it. A null or unchanged drawable
        // keeps the current scale, and resetScaleState runs before initDrawableScale.
        val oldDrawable = getBackgroundDrawable()
        super.setImageDrawable(drawable)
        if (drawable != null && oldDrawable != drawable) {
            resetScaleState()
            LogUtils.info("ScalableView", "Init drawable scale when set imageDrawable")
            initDrawableScale()
        }
    }
}
