/*
 * Describes one shader uniform by id, name, type, value and four float components. Textures
 * default to repeat wrapping and linear filtering, FBOs default to an RGBA8 color format, and
 * width and height default to 100.
 */
package com.oplus.vfxsdk.common

import android.opengl.GLES30
import android.opengl.GLES31
import androidx.annotation.Keep

@Keep
data class Uniform(
    /** 通用属性*/
    val id: Int,
    val name: String,
    val type: UniformType,
    val value: Any?,
    val x: Float,
    val y: Float,
    val z: Float,
    val w: Float,
    val width: Int = 100,
    val height: Int = 100,
    val format: Int = 0,
    val flip: Boolean = true,

    /** 纹理用属性*/
    val wrapMode: Int? = GLES31.GL_REPEAT,
    val mediaType: String = "",
    val filterMode: Int? = GLES30.GL_LINEAR,

    /** FBO用属性*/
    val colorMode: Int? = GLES30.GL_RGBA8,
)
