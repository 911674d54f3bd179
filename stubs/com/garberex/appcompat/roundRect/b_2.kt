// Stand-in for the maker's UI library round-rect path helper b_2: rounded-rectangle paths from the library's RoundRectPathBuilder.
package com.garberex.appcompat.roundRect

import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF

class b_2 private constructor() {

    fun b(bounds: Rect, radius: Float): Path = RoundRectPathBuilder.getInstance().createPathFromRect(bounds, radius)

    fun b(bounds: RectF, radius: Float): Path = RoundRectPathBuilder.getInstance().createPath(bounds, radius)

    fun c(bounds: RectF, radius: Float): Path = RoundRectPathBuilder.getInstance().createPath(bounds, radius)

    fun c(bounds: Rect, radius: Float): Path = RoundRectPathBuilder.getInstance().createPathFromRect(bounds, radius)

    companion object {
        private val instance = b_2()

        @JvmStatic
        fun a(): b_2 = instance
    }
}
