/*
 * Holds only the radius, so one instance can serve several views: each getOutline call sizes the
 * outline from the view it is handed.
 */
package com.oplus.wallpapers.core.base.view

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Outline of a rounded rectangle covering the whole view, with the given corner radius in pixels.
 */
class RoundOutlineProvider(private val cornerRadius: Float) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
    }
}
