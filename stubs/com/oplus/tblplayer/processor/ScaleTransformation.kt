// Stand-in for the player SDK's ScaleTransformation: scales each frame about its centre.
package com.oplus.tblplayer.processor

import com.oplus.tbl.exoplayer2.Effect

class ScaleTransformation private constructor(val scaleX: Float, val scaleY: Float) : Effect {
    class Builder {
        private var scaleX = 1f
        private var scaleY = 1f

        fun setScale(scaleX: Float, scaleY: Float): Builder = apply {
            this.scaleX = scaleX
            this.scaleY = scaleY
        }

        fun build(): ScaleTransformation = ScaleTransformation(scaleX, scaleY)
    }
}
