// Stand-in for the maker's VFX library drawable com.oplus.vfxsdk.rsview.d (a COE scene drawn as a Drawable, loaded from an asset path): keeps the scene path and a running state; it draws nothing itself (the engine is not here).
package com.oplus.vfxsdk.rsview

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

open class d(context: Context, val path: String) : Drawable(), Animatable {
    /** Whether the scene asset could be opened. */
    val loaded: Boolean = try {
        context.assets.open(path).use { true }
    } catch (e: java.io.IOException) {
        false
    }

    private var running = false
    private var drawAlpha = 255

    private val uniforms = HashMap<String, Array<*>>()
    private var hostView: android.view.View? = null
    private var insetX = 0
    private var insetY = 0

    /** Draws for [view]: the drawable redraws it when a parameter changes. */
    fun j(view: android.view.View): d {
        hostView = view
        callback = view
        return this
    }

    /** Grows (or, with negative values, shrinks) the drawn area by [x]/[y] pixels on each side. */
    fun h(x: Int, y: Int): d {
        insetX = x
        insetY = y
        invalidateSelf()
        return this
    }

    /** Sets scene parameter [name] to [value]. */
    fun i(name: String, value: Array<*>) {
        uniforms[name] = value.copyOf()
        invalidateSelf()
    }

    fun getUniform(name: String): Array<*>? = uniforms[name]

    override fun start() {
        running = loaded
        invalidateSelf()
    }

    override fun stop() {
        running = false
    }

    override fun isRunning(): Boolean = running

    override fun draw(canvas: Canvas) = Unit

    override fun setAlpha(alpha: Int) {
        drawAlpha = alpha
    }

    override fun getAlpha(): Int = drawAlpha

    override fun setColorFilter(colorFilter: ColorFilter?) = Unit

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
