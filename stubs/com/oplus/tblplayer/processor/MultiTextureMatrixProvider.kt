// Stand-in for the player SDK's MultiTextureMatrixProvider: per-frame 3x3 homography matrices keyed by presentation time.
package com.oplus.tblplayer.processor

import android.util.Pair

class MultiTextureMatrixProvider(matrices: List<Pair<Long, FloatArray>>) {
    private val sorted = matrices.sortedBy { it.first }

    /** The matrix of the latest time not after [timeUs], or the first one. */
    fun getMatrix(timeUs: Long): FloatArray? =
        (sorted.lastOrNull { it.first <= timeUs } ?: sorted.firstOrNull())?.second
}
