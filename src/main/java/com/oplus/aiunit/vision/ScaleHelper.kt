/*
 * Holds only its two limits as state. The width and the scale mappings are read through the
 * supplied functions on every call, so they follow the view as it changes.
 */
package com.oplus.aiunit.vision

import android.graphics.PointF
import kotlin.math.abs

/**
 * Rubber-band limits for pinch zoom and drag of a scalable image: inside [minScale, maxScale] a
 * gesture applies as is; beyond the limits (or while over-scrolled) it is damped by
 * [dampingFactor], the more the further the image is past its bound.
 *
 * @param widthProvider current view width in pixels, the reference for over-scroll damping
 * @param toEffectScale maps a matrix scale to the scale the limits are expressed in
 * @param fromEffectScale maps back from limit scale to matrix scale
 */
class ScaleHelper(
    private val widthProvider: () -> Float,
    private val toEffectScale: (Float) -> Float,
    private val fromEffectScale: (Float) -> Float,
    private val dampingFactor: Float
) {
    private var minScale = 1f
    /**
     * No upper limit until setMaxScale is called; the lower one starts at 1.
     */
    private var maxScale = Float.MAX_VALUE

    fun setMinScale(scale: Float) {
        minScale = scale
    }

    fun setMaxScale(scale: Float) {
        maxScale = scale
    }

    /**
     * Scale factor to post for a gesture step [scaleFactor] on an image now at [currentScale]:
     * the step itself while the result stays within the limits, a damped step once it leaves them.
     */
    fun calculate(scaleFactor: Float, currentScale: Float): Float {
        val target = toEffectScale(currentScale * scaleFactor)
        // The whole step counts as inside or outside, so a step that crosses a limit is damped in
        // full.
        if (target in minScale..maxScale) return scaleFactor
        val damped = 1f + (scaleFactor - 1f) * dampingFactor
        // Example with identity mappings, current scale 2, step 1.5, max 2.5 and damping 0.3: the
        // target 3 is out of range, the damped step is 1.15, and 2 × 1.15 / 2 = 1.15 is returned.
        return fromEffectScale(toEffectScale(currentScale) * damped) / currentScale
    }

    /**
     * Drag step ([dx], [dy]) for an image over-scrolled by ([overScrollX], [overScrollY]) pixels:
     * unchanged when not over-scrolled, otherwise reduced in proportion to the over-scroll.
     */
    fun constrain(dx: Float, dy: Float, overScrollX: Float, overScrollY: Float): PointF {
        // A width of zero or less leaves the drag undamped.
        val width = widthProvider().takeIf { it > 0f } ?: return PointF(dx, dy)
        return PointF(damp(dx, overScrollX, width), damp(dy, overScrollY, width))
    }

    private fun damp(delta: Float, overScroll: Float, width: Float): Float {
        if (overScroll == 0f) return delta
        val ratio = (abs(overScroll) / width).coerceAtMost(1f)
        // Example: width 1000, over-scroll 250, damping 0.5 and step 20 give 20 × 0.5 × 0.75 =
        // 7.5; an over-scroll of a full width or more stops the drag.
        return delta * dampingFactor * (1f - ratio)
    }
}
