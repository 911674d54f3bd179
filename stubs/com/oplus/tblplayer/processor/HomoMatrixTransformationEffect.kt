// Stand-in for the player SDK's HomoMatrixTransformationEffect: warps each frame by the homography its provider gives for that time.
package com.oplus.tblplayer.processor

import com.oplus.tbl.exoplayer2.Effect

class HomoMatrixTransformationEffect private constructor(
    val matrixProvider: MultiTextureMatrixProvider,
    val invert: Boolean,
    val videoOrientation: Int
) : Effect {
    companion object {
        @JvmStatic
        fun createHomoMatrixEffect(
            matrixProvider: MultiTextureMatrixProvider,
            invert: Boolean,
            videoOrientation: Int
        ): HomoMatrixTransformationEffect = HomoMatrixTransformationEffect(matrixProvider, invert, videoOrientation)
    }
}
