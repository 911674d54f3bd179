/*
 * Describes a GL texture resource backed by a Bitmap, exposing the bitmap, a dirty flag and the
 * Parameters used to upload it. Parameters holds the target, mip level, border, filter and wrap
 * settings, with linear filtering and mirrored repeat by default. Its companion builds preset
 * instances lazily, once, on first access.
 */
package com.oplus.uiphy.glengine.tiltshiftblur.gl

import android.graphics.Bitmap
import android.opengl.GLES30

/**
 * Texture that maybe load asynchronously
 */
interface GLTexture :
    GlResource {

    /**
     * Invalid texture id, use it to check texture loaded or not.
     */
    companion object {
        const val INVALID: Int = 0
    }

    /**
     * Bitmap loaded for this texture.
     */
    var image: Bitmap

    /**
     * The resource cache reads this after swapping in a same-size image, and queues the texture
     * for upload again only when it is true.
     */
    val isDirty: Boolean

    /**
     * Parameters used to load texture
     */
    val parameters: Parameters

    data class Parameters(
        val target: Int = GLES30.GL_TEXTURE_2D,
        val mipmap: Int = 0,
        val border: Int = 0,
        val magFilter: Int = GLES30.GL_LINEAR,
        val minFilter: Int = GLES30.GL_LINEAR,
        val wrapR: Int = GLES30.GL_MIRRORED_REPEAT,
        val wrapS: Int = GLES30.GL_MIRRORED_REPEAT,
        val wrapT: Int = GLES30.GL_MIRRORED_REPEAT
    ) {
        companion object {
            private val repeatLazy = lazy {
                Parameters(
                    wrapR = GLES30.GL_REPEAT,
                    wrapS = GLES30.GL_REPEAT,
                    wrapT = GLES30.GL_REPEAT
                )
            }

            private val defaultLazy = lazy {
                Parameters()
            }

            /**
             * Only the minification filter changes, to trilinear mipmap sampling; magnification
             * stays linear because mipmap levels are used only when shrinking.
             */
            private val mipmapLazy = lazy {
                Parameters(
                    minFilter = GLES30.GL_LINEAR_MIPMAP_LINEAR
                )
            }

            val mipmap: Parameters
                get() = mipmapLazy.value
        }
    }

    override val type: String
        get() = "texture"
}
