/*
 * Fills one reused Path per instance with a single clockwise rounded rectangle.
 */
package com.oplus.aiunit.vision

import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF

/**
 * Rounded-rectangle clip paths for image views; one shared instance reuses its path object, so a
 * returned path is only valid until the next [getPath] call.
 */
class RoundRectPathUtil private constructor() {
    private val path = Path()
    private val rectF = RectF()

    /** Path of [rect] with corners of [radius] pixels. */
    fun getPath(rect: Rect, radius: Int): Path {
        rectF.set(rect)
        // Reset drops the previous contour, so the path holds only this rectangle.
        path.reset()
        path.addRoundRect(rectF, radius.toFloat(), radius.toFloat(), Path.Direction.CW)
        return path
    }

    companion object {
        /**
         * Created on the first getInstance call; every caller then shares its path.
         */
        private val shared by lazy { RoundRectPathUtil() }

        @JvmStatic
        fun getInstance(): RoundRectPathUtil = shared
    }
}
