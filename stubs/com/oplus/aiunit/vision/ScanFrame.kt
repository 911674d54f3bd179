// Stand-in for the maker's AI unit vision SDK class ScanFrame: a cheap fingerprint of one camera frame for scan tracking.
package com.oplus.aiunit.vision

class ScanFrame(
    val histogram: IntArray,
    val width: Int,
    val height: Int,
    val x: Int,
    val y: Int
) {
    companion object {
        @JvmStatic
        fun histogramEquals(a: IntArray, b: IntArray): Boolean = a.contentEquals(b)
    }
}
