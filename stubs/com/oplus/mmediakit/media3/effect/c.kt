// Stand-in for the media kit's (repackaged media3) GlShaderProgram (minified `c`): the per-effect GL program.
package com.oplus.mmediakit.media3.effect

interface c {
    fun release() {}
}
