/*
 * Damps pinch scaling past the scale limits, and damps pan deltas that push against an offset.
 * After setMinScale and setMaxScale, each gesture step goes to applyDamping, which stores the
 * current scale and uses computeOverZoomFactor to pull the step toward 1. dampPoint handles each
 * axis on its own.
 */
package com.oplus.wallpapers.core.ability.scalable

import android.graphics.PointF
import android.graphics.RectF
import kotlin.math.pow

class OverScrollScaler(
    private var overScrollDistance: () -> Float,
    private var overZoomOutScale: () -> Float,
    private var overZoomInScale: () -> Float,
    private var overScrollExponent: Float
) {
    private var canOverScrollStart: () -> Boolean = { true }
    private var canOverScrollEnd: () -> Boolean = { true }
    private var canZoomIn: () -> Boolean = { true }
    private var canZoomOut: () -> Boolean = { true }
    private var canScaleBounce: () -> Boolean = { true }
    private var overZoomEnabled: () -> Boolean = { true }

    /**
     * Both limits default to 1, so any change of scale counts as over-zoom until the setters run.
     */
    private var minScale = 1.0f
    private var maxScale = 1.0f

    private val contentRect = RectF()
    private val viewRect = RectF()

    private var currentScale = 1.0f

    /**
     * Returns progress + (1 - progress) * factor; for example, currentScale 2, maxScale 2,
     * progress 1.2 and overZoomInScale 0.4 give a factor of 0.5 and a result of 1.1.
     */
    fun applyDamping(progress: Float, currentScale: Float): Float {
        this.currentScale = currentScale
        val zoomFactor = computeOverZoomFactor(progress)
        val lerp = { fraction: Float, start: Float, end: Float -> start + (end - start) * fraction }
        val eased = lerp(zoomFactor, 1.0f, 1.0f / progress)
        return eased * progress
    }

    /**
     * The factor grows with overshoot and is capped at 1, and a scaleFactor of exactly 1 takes the
     * shrink branch; for example, currentScale 1, minScale 1, scaleFactor 0.8 and overZoomOutScale
     * 0.5 give 0.4.
     */
    fun computeOverZoomFactor(scaleFactor: Float): Float {
        val isEnabled = overZoomEnabled.invoke()
        if (!isEnabled) return 0.0f

        if (scaleFactor > 1.0f) {
            val targetScale = currentScale * scaleFactor
            val exceedsMax = targetScale > this.maxScale
            if (exceedsMax) {
                val saturation = (targetScale / this.maxScale - 1.0f) / overZoomInScale.invoke()
                return saturation.coerceAtMost(1.0f)
            }
            return 0.0f
        }else {
            val targetScale = currentScale * scaleFactor
            val underMin = targetScale < this.minScale
            if (underMin) {
                val saturation = (1.0f - targetScale / this.minScale) / overZoomOutScale.invoke()
                return saturation.coerceAtMost(1.0f)
            }
            return 0.0f
        }
    }

    fun dampPoint(x: Float, y: Float, dx: Float, dy: Float): PointF {
        // There is no damping when offset and delta share a sign or the delta is at most 1;
        // otherwise x 10, dx -4 and exponent 0.5 give 5.
        val xFactor = if (x * dx > 0 || Math.abs(dx) <= 1.0f) {
            1.0f
        } else {
            (1 / Math.abs(dx)).pow(overScrollExponent)
        }

        val yFactor = if (y * dy > 0 || Math.abs(dy) <= 1.0f) {
            1.0f
        } else {
            (1 / Math.abs(dy)).pow(overScrollExponent)
        }

        return PointF(x * xFactor, y * yFactor)
    }

    fun setMaxScale(scale: Float) {
        this.maxScale = scale
    }

    fun setMinScale(scale: Float) {
        this.minScale = scale
    }

    companion object
}
