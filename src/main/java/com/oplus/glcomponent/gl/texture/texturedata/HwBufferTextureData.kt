/*
 * Wraps a HardwareBuffer as texture data that is always prepared and has no bitmap or mipmaps;
 * both upload and cleanup go through native methods.
 */
package com.oplus.glcomponent.gl.texture.texturedata

import android.graphics.Bitmap
import android.hardware.HardwareBuffer
import com.oplus.glcomponent.utils.Logger2
import com.oplus.glcomponent.gl.texture.texturedata.TextureData.TextureDataType

class HwBufferTextureData(
    private val hwBuffer: HardwareBuffer
) : TextureData {
    override val type: TextureDataType
        get() = TextureDataType.CUSTOM
    override val isPrepared: Boolean
        get() = true

    override fun prepare() {}

    override fun useMipMaps(): Boolean {
        return false
    }

    override fun isManaged(): Boolean {
        return false
    }

    override fun upload(target: Int) {
        // A false result from the native call becomes a RuntimeException that carries the current
        // stack trace.
        if (!nativeTexImage2D(hwBuffer)) {
            throw RuntimeException("tex image data error: ${Logger2.stackTrace()}")
        }
    }

    override fun getBitmap(): Bitmap? {
        return null
    }

    override fun dispose() {
        // The closed check lets dispose run more than once without closing the buffer twice, but
        // nativeDispose still runs on every call.
        if (!hwBuffer.isClosed) {
            hwBuffer.close()
        }
        nativeDispose()
    }

    private external fun nativeTexImage2D(hwBuffer: HardwareBuffer): Boolean
    private external fun nativeDispose()
}
