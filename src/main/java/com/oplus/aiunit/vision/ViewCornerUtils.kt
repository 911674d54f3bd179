/*
 * Installs an outline provider that replaces any earlier one and reads the view's width and height
 * each time the outline is requested.
 */
package com.oplus.aiunit.vision

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Rounds a view's corners through its outline (content clipped to it).
 */
object ViewCornerUtils {
    /**
     * Corners of [radius] pixels. The platform outline has only circular corners, so the smoothing
     * [weight] of the design corner is not applied.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun applySmoothCorner(view: View, radius: Int, weight: Float) {
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                outline.setRoundRect(0, 0, v.width, v.height, radius.toFloat())
            }
        }
        // Without this, the outline would shape only the shadow and would not clip the content.
        view.clipToOutline = true
    }
}
