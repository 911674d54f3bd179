// Stand-in for com.oplus.keyguard.color.ColorController of the bundled keyguard clock library (the widget colouring controller).
package com.oplus.keyguard.color

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executors

/**
 * Samples a wallpaper screenshot under its targets' sampling areas (saturation/brightness through
 * [ColorUtil]) and tints the targets' views. Coloring type 1 tints white, other types tint with the
 * given colour; without a colour the tint is the inverse of the sampled scene.
 */
open class ColorController(protected val tag: String, private val needSampling: Boolean) {

    interface ColoringStateListener {
        fun onColoringApplied()
        fun onColoringStopped()
        fun onSamplingSucceeded()
        fun onSamplingStarted()
    }

    private val listeners = CopyOnWriteArraySet<ColoringStateListener>()
    private val targets = mutableListOf<ColoringViewTarget>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var screenSize = Rect()
    private var sampledColor: Int? = null
    private var coloringType = 0
    private var components = -1
    private var tintColor = -1
    private var alphaLevel = 0f
    private var samplingId = 0

    fun addColoringStateListener(listener: ColoringStateListener) {
        listeners.add(listener)
    }

    fun addTarget(target: ColoringViewTarget) {
        if (!targets.contains(target)) targets.add(target)
    }

    fun clearTargets() {
        targets.clear()
        sampledColor = null
    }

    /** Samples [bitmap] (a wallpaper screenshot of [screenSize] = width, height) under the targets. */
    fun setWallpaperBitmap(bitmap: Bitmap?, screenSize: IntArray) {
        this.screenSize = Rect(0, 0, screenSize.getOrElse(0) { 0 }, screenSize.getOrElse(1) { 0 })
        val providers = targets.filterIsInstance<ColoringAreaProvider>().filter { it.isActive }
        if (bitmap == null || bitmap.isRecycled || providers.isEmpty()) {
            listeners.forEach { it.onColoringStopped() }
            return
        }
        val id = ++samplingId
        listeners.forEach { it.onSamplingStarted() }
        executor.execute {
            val results = providers.flatMap {
                ColorUtil.calculateSaturationBrightness(
                    bitmap, it.samplingColoringArea, it.samplingContentAreas, true
                ) { id != samplingId } ?: emptyList()
            }
            mainHandler.post {
                if (id != samplingId) return@post
                val pixels = results.sumOf { it.pixelCount }
                if (pixels == 0) {
                    Log.w(tag, "sampling failed")
                    listeners.forEach { it.onColoringStopped() }
                    return@post
                }
                val saturation = results.sumOf { (it.saturation * it.pixelCount).toDouble() } / pixels
                val brightness = results.sumOf { (it.brightness * it.pixelCount).toDouble() } / pixels
                sampledColor = ColorUtil.getInverseColor(intArrayOf(saturation.toInt(), brightness.toInt()))
                listeners.forEach { it.onSamplingSucceeded() }
            }
        }
    }

    /** Sets how the targets are tinted; the tint shows once the alpha level is raised. */
    fun applyColoring(coloringType: Int, components: Int, color: Int) {
        this.coloringType = coloringType
        this.components = components
        this.tintColor = color
        if (!needSampling || sampledColor != null) refreshTargets()
    }

    /** Blends the tint in: 0 keeps the views' own colour, 1 shows the full tint. */
    fun setAlphaLevel(level: Float, animate: Boolean) {
        alphaLevel = level.coerceIn(0f, 1f)
        refreshTargets()
    }

    private fun refreshTargets() {
        if (targets.isEmpty()) return
        val color = when {
            coloringType == 1 -> -1
            tintColor != 0 -> tintColor
            else -> sampledColor ?: -1
        }
        targets.filter { it.isActive }.forEach { target ->
            val views: Array<View>? = target.getColoringViews(screenSize)
            ColorUtil.applyColorToViews(views, target.targetSecondColor, color, 1f - alphaLevel, false)
        }
        listeners.forEach { it.onColoringApplied() }
    }

    companion object {
        private val executor = Executors.newSingleThreadExecutor()
    }
}
