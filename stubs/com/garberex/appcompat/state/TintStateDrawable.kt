// Stand-in for the maker's UI library class TintStateDrawable: a rounded layer tinted while its view is pressed, focused or hovered.
package com.garberex.appcompat.state

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

open class TintStateDrawable(private val context: Context) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private val radius = RADIUS_DP * context.resources.displayMetrics.density
    private var layerColor = DEFAULT_LAYER_COLOR
    private var active = false

    /** [colorRes]: colour resource of the state layer; 0 keeps the default. */
    fun setType(colorRes: Int) {
        if (colorRes != 0) {
            layerColor = runCatching { ContextCompat.getColor(context, colorRes) }.getOrDefault(DEFAULT_LAYER_COLOR)
        }
        invalidateSelf()
    }

    override fun isStateful(): Boolean = true

    override fun onStateChange(state: IntArray): Boolean {
        val now = state.any {
            it == android.R.attr.state_pressed || it == android.R.attr.state_focused || it == android.R.attr.state_hovered
        }
        if (now == active) return false
        active = now
        invalidateSelf()
        return true
    }

    override fun draw(canvas: Canvas) {
        if (!active) return
        paint.color = layerColor
        rect.set(bounds)
        canvas.drawRoundRect(rect, radius, radius, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    private companion object {
        const val RADIUS_DP = 8f
        const val DEFAULT_LAYER_COLOR = 0x1A000000
    }
}
