/*
 * Passes its three points unchanged to CardPointBase and adds no state of its own.
 */
package com.oplus.wallpapers.core.data.model

import android.graphics.Point

class FoldThumbCardPoint(
    largeCardPoint: Point,
    smallCardPoint: Point,
    gridCardPoint: Point
) : CardPointBase(largeCardPoint, smallCardPoint, gridCardPoint)
