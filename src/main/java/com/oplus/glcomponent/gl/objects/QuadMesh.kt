/*
 * Builds a four-vertex textured quad, stores it in a native-order direct float buffer wrapped by
 * VertexBuffer, and draws it as a triangle strip. Vertices come either from a caller's array or
 * from createVertices, which lays out five floats per vertex: x, y, z position, then u, v texture
 * coordinates. bindAttributes points shader attribute locations at those two slices of each
 * vertex, and draw issues the strip. dispose releases the buffer.
 */
package com.oplus.glcomponent.gl.objects

import android.opengl.GLES20
import com.oplus.glcomponent.gl.data.VertexBuffer
import com.oplus.glcomponent.gl.utils.GlDisposable
import com.oplus.glcomponent.math.Vector2
import com.oplus.glcomponent.math.Vector3
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder

open class QuadMesh : GlDisposable {

    /**
     * Defaults span -1..1 on both axes. The negative height puts the first vertex at y = -1
     * (height / 2), so with flipY the v = 0 row sits on the bottom edge.
     */
    constructor(
        flipY: Boolean = true,
        width: Float = 2.0f,
        height: Float = -2.0f,
        vertexOffset: Vector3 = Vector3(0f, 0f, 0f),
        textureOffset: Vector2 = Vector2(0f, 0f)
    ) : this(createVertices(flipY, width, height, vertexOffset, textureOffset))

    /**
     * Each float takes 4 bytes, hence 4 * array.size. After put the buffer position sits at the
     * end, so position(0) rewinds it to the first vertex. The cast makes position resolve to
     * Buffer.position, whose return type is Buffer.
     */
    constructor(array: FloatArray) {
        vertexBuffer = VertexBuffer(
            array.size,
            (ByteBuffer.allocateDirect(4 * array.size)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(array) as Buffer)
                .position(0)
        )
    }

    /**
     * Assigned only in the array constructor; the other constructor delegates to it, so this is
     * always set before any method runs.
     */
    private var vertexBuffer: VertexBuffer

    companion object {

        /**
         * Example with the defaults and flipY: the corners come out as (-1,-1) uv(0,0), (1,-1)
         * uv(1,0), (-1,1) uv(0,1), (1,1) uv(1,1). The offsets shift every position and every
         * texture coordinate by the same amount.
         */
        private fun createVertices(
            flipY: Boolean,
            width: Float,
            height: Float,
            offsetVertices: Vector3,
            offsetTexture: Vector2
        ): FloatArray {
            // Four interleaved vertices (x, y, z, u, v) drawn as a triangle strip
            return if (flipY) {
                floatArrayOf(
                    -width / 2F + offsetVertices.x,
                    height / 2F + offsetVertices.y,
                    offsetVertices.z,
                    0.0f + offsetTexture.horizontal,
                    0.0f + offsetTexture.vertical,

                    width / 2F + offsetVertices.x,
                    height / 2F + offsetVertices.y,
                    offsetVertices.z,
                    1.0f + offsetTexture.horizontal,
                    0.0f + offsetTexture.vertical,

                    -width / 2F + offsetVertices.x,
                    -height / 2F + offsetVertices.y,
                    offsetVertices.z,
                    0.0f + offsetTexture.horizontal,
                    1.0f + offsetTexture.vertical,

                    width / 2F + offsetVertices.x,
                    -height / 2F + offsetVertices.y,
                    offsetVertices.z,
                    1.0f + offsetTexture.horizontal,
                    1.0f + offsetTexture.vertical
                )
            } else {
                // Same positions as the flipY branch, with v swapped between 0 and 1, which
                // mirrors the texture vertically.
                floatArrayOf(
                    -width / 2F + offsetVertices.x,
                    height / 2F + offsetVertices.y,
                    offsetVertices.z,
                    0.0f + offsetTexture.horizontal,
                    1.0f + offsetTexture.vertical,

                    width / 2F + offsetVertices.x,
                    height / 2F + offsetVertices.y,
                    offsetVertices.z,
                    1.0f + offsetTexture.horizontal,
                    1.0f + offsetTexture.vertical,

                    -width / 2F + offsetVertices.x,
                    -height / 2F + offsetVertices.y,
                    offsetVertices.z,
                    0.0f + offsetTexture.horizontal,
                    0.0f + offsetTexture.vertical,

                    width / 2F + offsetVertices.x,
                    -height / 2F + offsetVertices.y,
                    offsetVertices.z,
                    1.0f + offsetTexture.horizontal,
                    0.0f + offsetTexture.vertical
                )
            }
        }
    }

    override fun dispose() {
        vertexBuffer.dispose()
    }

    /**
     * A location of -1 skips that attribute, and ShaderProgram.getAttributeLocation returns -1 for
     * names the shader lacks. Position takes 3 values from offset 0 and texture coordinates take 2
     * values from offset 3, both with a stride of 5 to match the x, y, z, u, v layout.
     */
    fun bindAttributes(positionLocation: Int, texCoordLocation: Int) {
        if (positionLocation != -1) {
            vertexBuffer.bindAttribute(
                positionLocation, 3, 0, 3 + 2
            )
        }
        if (texCoordLocation != -1) {
            vertexBuffer.bindAttribute(
                texCoordLocation, 2, 3, 3 + 2
            )
        }
    }

    open fun draw() {
        vertexBuffer.bind()
        // Four strip vertices form two triangles, (0,1,2) and (1,2,3), which together cover the
        // whole rectangle.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        vertexBuffer.unbind()
    }
}
