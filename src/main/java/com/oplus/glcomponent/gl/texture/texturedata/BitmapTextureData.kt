package com.oplus.glcomponent.gl.texture.texturedata

import android.graphics.Bitmap
import com.oplus.glcomponent.gl.texture.texturedata.TextureData.TextureDataType

/**
 * [TextureData] implementation based on a [Bitmap]
 */
internal class BitmapTextureData(
    private val mBitmap: Bitmap,
    private val mipMaps: Boolean,
    private val managed: Boolean,
) : TextureData {
    override val isPrepared: Boolean
        get() = true
    override val type: TextureDataType
        get() = TextureDataType.BITMAP

    /**
     * Preparing a BitmapTextureData is not supported. This method throws a [RuntimeException] if it
     * is ever called.
     */
    override fun prepare() {
        throw RuntimeException("prepare() must not be called on a BitmapTextureData instance as it is already prepared.")
    }

    override fun useMipMaps(): Boolean {
        return mipMaps
    }

    override fun isManaged(): Boolean {
        return managed
    }

    /**
     * The owner of a BITMAP texture uploads the bitmap itself, so reaching this method is a
     * misuse.
     */
    override fun upload(target: Int) {
        throw RuntimeException("This TextureData implementation does not upload data itself")
    }

    override fun getBitmap(): Bitmap? {
        return mBitmap
    }

    /**
     * The bitmap is not recycled here; its lifetime stays with whoever created it.
     */
    override fun dispose() {}
}
