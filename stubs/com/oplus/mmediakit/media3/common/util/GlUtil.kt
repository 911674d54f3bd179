// Stand-in for the media kit's (repackaged media3) GlUtil: only the identity-matrix helper is called.
package com.oplus.mmediakit.media3.common.util

object GlUtil {
    /** create4x4IdentityMatrix. */
    @JvmStatic
    fun g(): FloatArray = FloatArray(16).also { android.opengl.Matrix.setIdentityM(it, 0) }
}
