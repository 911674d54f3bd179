// Stand-in for the maker's VFX engine external (OES) texture: a SurfaceTexture that a video decoder draws into; each new frame is reported to the listener.
package com.oplus.vfxsdk.naive.coe.engine

import android.graphics.SurfaceTexture
import com.oplus.vfxsdk.naive.coe.api.FrameAvailableListener

class ExternalTexture(val name: String, val matrixName: String?, val width: Int, val height: Int) {
    private val texture = Texture(null, width, height)
    private var surfaceTexture: SurfaceTexture? = null
    private var listener: FrameAvailableListener? = null
    private val matrix = FloatArray(16)

    fun getTexture(): Texture = texture

    /** The SurfaceTexture to hand to a decoder; made on first use, null when this device can't make one. */
    fun getSurfaceTexture(): SurfaceTexture? {
        surfaceTexture?.let { return it }
        return try {
            SurfaceTexture(false).also { st ->
                st.setDefaultBufferSize(width.coerceAtLeast(1), height.coerceAtLeast(1))
                st.setOnFrameAvailableListener {
                    try {
                        it.getTransformMatrix(matrix)
                        texture.setTransformMatrix(matrix)
                    } catch (ignored: RuntimeException) {
                    }
                    listener?.onFrameAvailableListener()
                }
                surfaceTexture = st
            }
        } catch (e: RuntimeException) {
            null
        }
    }

    fun setOnFrameAvailableListener(listener: FrameAvailableListener?) {
        this.listener = listener
    }

    fun release() {
        surfaceTexture?.release()
        surfaceTexture = null
        texture.release()
    }
}
