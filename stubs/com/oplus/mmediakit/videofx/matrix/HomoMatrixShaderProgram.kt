// Stand-in for the media kit's HomoMatrixShaderProgram: the GL program of a HomoMatrixEffect. This build has no GL
// video-effect pipeline (the transformer stand-in never renders), so the program only keeps its effect and settings.
package com.oplus.mmediakit.videofx.matrix

import android.content.Context
import com.oplus.mmediakit.media3.effect.c
import com.oplus.mmediakit.media3.effect.h1

class HomoMatrixShaderProgram(
    private val context: Context,
    private val useHdr: Boolean,
    private val effect: h1,
) : c
