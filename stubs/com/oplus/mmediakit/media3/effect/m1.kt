// Stand-in for the media kit's (repackaged media3) LanczosResample (minified `m1`): scale-to-fit video effect.
package com.oplus.mmediakit.media3.effect

import android.content.Context
import com.oplus.mmediakit.media3.common.VideoFrameProcessingException

class m1 private constructor(val width: Int, val height: Int) : h1 {
    /**
     * Always throws here, while media3's LanczosResample builds its shader program.
     */
    override fun toGlShaderProgram(context: Context, useHdr: Boolean): c =
        throw VideoFrameProcessingException("GL video effects are not available in this build")

    companion object {
        /** scaleToFit. */
        @JvmStatic
        fun b(width: Int, height: Int): m1 = m1(width, height)
    }
}
