// Stand-in for the media kit's (repackaged media3) GlEffect (minified `h1`): a video effect that builds a GL program.
package com.oplus.mmediakit.media3.effect

import android.content.Context
import com.oplus.mmediakit.media3.common.VideoFrameProcessingException

interface h1 {
    @Throws(VideoFrameProcessingException::class)
    fun toGlShaderProgram(context: Context, useHdr: Boolean): c
}
