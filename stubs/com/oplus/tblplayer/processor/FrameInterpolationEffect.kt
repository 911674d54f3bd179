// Stand-in for the player SDK's FrameInterpolationEffect: inserts blended frames between decoded ones.
package com.oplus.tblplayer.processor

import com.oplus.tbl.exoplayer2.Effect

class FrameInterpolationEffect private constructor(val insertedFrames: Int) : Effect {
    companion object {
        @JvmStatic
        fun createBlendFrameInterpolationEffect(insertedFrames: Int): FrameInterpolationEffect =
            FrameInterpolationEffect(insertedFrames)
    }
}
