/*
 * Describes a bitmap meant to live on the GPU as a texture, together with its sampling and upload
 * settings expressed as GLES30 constants. The settings are a data class, so two instances with
 * equal fields compare and hash equal. The companion builds presets lazily, and INVALID marks a
 * texture that has no GL object.
 */
package com.oplus.uiphy.glengine.patternglass.gl

import android.graphics.Bitmap
import android.opengl.GLES30

/**
 * Wrapper for Bitmap as textures on GPU.
 */
interface ImageTarget : GlResource {

    val parameters: ImageTargetParams

    /**
     * The source bitmap of the texture.
     */
    val image: Bitmap

    /**
     * Reported in ResourceManager's name-conflict error, e.g. "already has texture resource named
     * 'x'".
     */
    override val type: String get() = "texture"

    companion object {
        /**
         * Handle of a texture without a GL object.
         */
        const val INVALID = 0
    }

    /**
     * Hash-able params for rendering and uploading textures,
     * based on [GLES30] constants.
     */
    data class ImageTargetParams(
        val target: Int = GLES30.GL_TEXTURE_2D,
        val mipmapLevel: Int = 0,
        val border: Int = 0,
        val magFilter: Int = GLES30.GL_LINEAR,
        val minFilter: Int = GLES30.GL_LINEAR,
        val wrapR: Int = GLES30.GL_MIRRORED_REPEAT,
        val wrapS: Int = GLES30.GL_MIRRORED_REPEAT,
        val wrapT: Int = GLES30.GL_MIRRORED_REPEAT,
    ) {

        companion object {

            /**
             * Returns GL_REPEAT wrapping on all three axes, unlike the constructor defaults, which
             * mirror: ImageTargetParams().wrapS is GL_MIRRORED_REPEAT, while defaults().wrapS is
             * GL_REPEAT.
             */
            fun defaults(): ImageTargetParams = repeatLazy.value

            /**
             * Built on first access and reused afterwards, so every caller of defaults() shares
             * one instance.
             */
            private val repeatLazy = lazy {
                ImageTargetParams(
                    target = GLES30.GL_TEXTURE_2D,
                    magFilter = GLES30.GL_LINEAR,
                    minFilter = GLES30.GL_LINEAR,
                    border = 0,
                    wrapR = GLES30.GL_REPEAT,
                    wrapS = GLES30.GL_REPEAT,
                    wrapT = GLES30.GL_REPEAT,
                    mipmapLevel = 0,
                )
            }

            private val clampLazy = lazy {
                ImageTargetParams(
                    target = GLES30.GL_TEXTURE_2D,
                    magFilter = GLES30.GL_LINEAR,
                    minFilter = GLES30.GL_LINEAR,
                    border = 0,
                    wrapR = GLES30.GL_MIRRORED_REPEAT,
                    wrapS = GLES30.GL_MIRRORED_REPEAT,
                    wrapT = GLES30.GL_MIRRORED_REPEAT,
                    mipmapLevel = 0,
                )
            }

            /**
             * Uses the same wraps as clampLazy; only minFilter changes, to
             * GL_LINEAR_MIPMAP_LINEAR.
             */
            private val mipmapLazy = lazy {
                ImageTargetParams(
                    target = GLES30.GL_TEXTURE_2D,
                    magFilter = GLES30.GL_LINEAR,
                    minFilter = GLES30.GL_LINEAR_MIPMAP_LINEAR,
                    border = 0,
                    wrapR = GLES30.GL_MIRRORED_REPEAT,
                    wrapS = GLES30.GL_MIRRORED_REPEAT,
                    wrapT = GLES30.GL_MIRRORED_REPEAT,
                    mipmapLevel = 0,
                )
            }
        }

        override fun toString(): String {
            return "Parameters(target=$target, mipmap=$mipmapLevel, border=$border, magFilter=$magFilter, minFilter=$minFilter, wrapR=$wrapR, wrapS=$wrapS, wrapT=$wrapT)"
        }

    }

}
