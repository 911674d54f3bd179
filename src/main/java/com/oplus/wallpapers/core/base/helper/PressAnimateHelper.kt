/*
 * Contract for binding a press-scale touch effect to a view, setting its scale and unbinding it.
 */
package com.oplus.wallpapers.core.base.helper

import android.view.MotionEvent
import android.view.View

interface PressAnimateHelper {

    fun init(
        view: View,
        onTouch: (View, MotionEvent) -> Boolean = { _, _ -> false }
    )

    fun setPressScale(scale: Float)

    fun release()

    enum class ViewType {
        CARD,
        ICON
    }
}
