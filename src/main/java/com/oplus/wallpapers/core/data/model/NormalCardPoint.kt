/*
 * Passes the large, small and grid card points unchanged to CardPointBase and adds no members of
 * its own.
 */
package com.oplus.wallpapers.core.data.model

import android.graphics.Point

class NormalCardPoint(
    largeCardPoint: Point,
    smallCardPoint: Point,
    gridCardPoint: Point
): CardPointBase(
    largeCardPoint = largeCardPoint,
    smallCardPoint = smallCardPoint,
    gridCardPoint = gridCardPoint
)
