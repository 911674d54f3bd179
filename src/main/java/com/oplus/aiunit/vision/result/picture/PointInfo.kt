/*
 * A float point whose toString prints it as [x, y].
 */
package com.oplus.aiunit.vision.result.picture

data class PointInfo(val x: Float, val y: Float) {

    override fun toString(): String {
        return "[$x, $y]"
    }
}
