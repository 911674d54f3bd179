// Stand-in for the maker's GL library class Framebuffer: a GL framebuffer object with one colour texture.
package com.oplus.glcomponent.gl.framebuffer

import android.opengl.GLES20
import com.oplus.glcomponent.gl.data.PixelFormat
import com.oplus.glcomponent.gl.texture.Texture
import com.oplus.glcomponent.gl.texture.texturedata.TextureData
import com.oplus.glcomponent.gl.utils.GlDisposable

class Framebuffer(
    format: PixelFormat,
    width: Int,
    height: Int,
    hasDepth: Boolean
) : BaseFramebuffer(width, height), GlDisposable {
    val texture: Texture = Texture(TextureData.TextureDataFactory.create(format, width, height))
    private var handle = 0
    private var depthHandle = 0
    private val lastViewport = IntArray(4)

    init {
        val ids = IntArray(1)
        GLES20.glGenFramebuffers(1, ids, 0)
        handle = ids[0]
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, handle)
        GLES20.glFramebufferTexture2D(
            GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture.textureId, 0
        )
        if (hasDepth) {
            GLES20.glGenRenderbuffers(1, ids, 0)
            depthHandle = ids[0]
            GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, depthHandle)
            GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, width, height)
            GLES20.glFramebufferRenderbuffer(
                GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT, GLES20.GL_RENDERBUFFER, depthHandle
            )
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
    }

    fun getColorTexture(): Texture = texture

    /** Makes this framebuffer the draw target, sized to its texture. */
    fun bind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, handle)
        GLES20.glViewport(0, 0, width, height)
    }

    fun viewport(x: Int, y: Int, w: Int, h: Int) {
        GLES20.glViewport(x, y, w, h)
    }

    /** Binds this framebuffer and remembers the viewport that [end] restores. */
    fun begin() {
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, lastViewport, 0)
        bind()
    }

    fun end() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        GLES20.glViewport(lastViewport[0], lastViewport[1], lastViewport[2], lastViewport[3])
    }

    /** Unbinds this framebuffer and sets the given viewport. */
    fun end(x: Int, y: Int, w: Int, h: Int) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        GLES20.glViewport(x, y, w, h)
    }

    override fun dispose() {
        texture.dispose()
        if (depthHandle != 0) {
            GLES20.glDeleteRenderbuffers(1, intArrayOf(depthHandle), 0)
            depthHandle = 0
        }
        if (handle != 0) {
            GLES20.glDeleteFramebuffers(1, intArrayOf(handle), 0)
            handle = 0
        }
    }
}
