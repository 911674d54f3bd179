// Stand-in for the maker's UI library class COUIRoundRectUtil: rounded-rectangle paths from the library's RoundRectPathBuilder.
package com.garberex.appcompat.roundRect

import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF

class COUIRoundRectUtil private constructor() {

    fun getPath(bounds: Rect, radius: Float): Path = RoundRectPathBuilder.getInstance().createPathFromRect(bounds, radius)

    fun getPath(bounds: RectF, radius: Float): Path = RoundRectPathBuilder.getInstance().createPath(bounds, radius)

    companion object {
        private val instance = COUIRoundRectUtil()

        @JvmStatic
        fun getInstance(): COUIRoundRectUtil = instance
    }
}
