/*
 * Holds three points, one each for large, small and grid cards.
 */
package com.oplus.wallpapers.core.data.model

import android.graphics.Point

open class CardPointBase(
    val largeCardPoint: Point,
    val smallCardPoint: Point,
    val gridCardPoint: Point
)
