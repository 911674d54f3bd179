/*
 * Reserves GPU storage for one texture level of a given size and format without supplying any
 * pixels. prepare() only flips the prepared flag, and upload() allocates the storage on whatever
 * texture is bound to the target.
 */
package com.oplus.glcomponent.gl.texture.texturedata

import android.graphics.Bitmap
import android.opengl.GLES20
import com.oplus.glcomponent.gl.data.PixelFormat
import com.oplus.glcomponent.gl.texture.texturedata.TextureData.TextureDataType

/**
 * [TextureData] implementation that allocates texture storage without pixel data
 */
internal class EmptyTextureData(
    val width: Int,
    val height: Int,
    private val level: Int,
    private val internalFormat: Int,
    private val format: Int,
    private val pixelType: Int
) : TextureData {
    override var isPrepared: Boolean = false
        private set
    override val type: TextureDataType
        get() = TextureDataType.CUSTOM

    /**
     * Unpacks the PixelFormat into its internal format, format and type values and passes them to
     * the primary constructor.
     */
    constructor(width: Int, height: Int, level: Int, format: PixelFormat) : this(
        width,
        height,
        level,
        format.internalFormat,
        format.format,
        format.type
    )

    /**
     * Marks this data as prepared. Throws a [RuntimeException] if already prepared.
     */
    override fun prepare() {
        // A second prepare() throws, so each instance can be prepared only once.
        if (isPrepared) throw RuntimeException("Already prepared")
        isPrepared = true
    }

    override fun useMipMaps(): Boolean {
        return false
    }

    override fun isManaged(): Boolean {
        throw RuntimeException("This TextureData implementation does not return a Bitmap")
    }

    override fun upload(target: Int) {
        // Passing null pixel data makes GL allocate the level at the stored size with undefined
        // contents, which can be filled in later.
        GLES20.glTexImage2D(
            target,
            level,
            internalFormat,
            width,
            height,
            0,
            format,
            pixelType,
            null
        )
    }

    override fun getBitmap(): Bitmap? {
        throw RuntimeException("This TextureData implementation does not return a Bitmap")
    }

    /**
     * No client memory is held, so there is nothing to release.
     */
    override fun dispose() {
    }
}
