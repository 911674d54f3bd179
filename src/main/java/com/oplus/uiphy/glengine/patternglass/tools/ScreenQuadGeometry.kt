/*
 * Builds a full-screen quad as one interleaved float buffer, plus the attribute layout a
 * RenderModel needs to upload and bind it.
 */
package com.oplus.uiphy.glengine.patternglass.tools

import android.opengl.GLES20
import com.oplus.uiphy.glengine.patternglass.PatternGlassRenderer.RenderModel
import com.oplus.uiphy.glengine.patternglass.PatternGlassRenderer.VertexMeta
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * 屏幕四边形顶点数据构造工具。
 */
object ScreenQuadGeometry {
    /**
     * The VertexMeta entries below point attribute 0 at position and attribute 1 at uv.
     */
    const val LOCATION_POS: Int = 0
    const val LOCATION_UV: Int = 1

    /**
     * 构造 RenderModel。
     */
    fun createVertexData(): RenderModel {
        val verticesData = floatArrayOf(
            /* pos    */ -1f, -1f, 0f,
                         /* uv     */  0f,  0f,
            /* pos    */  1f, -1f, 0f,
                         /* uv     */  1f,  0f,
            /* pos    */ -1f,  1f, 0f,
                         /* uv     */  0f,  1f,
            /* pos    */  1f,  1f, 0f,
                         /* uv     */  1f,  1f,
        )
        // Uses a direct buffer in native byte order so GL can read the floats. position(0) rewinds
        // after put so that reading starts at the first vertex.
        val vertexesBuffer: Buffer = ByteBuffer
            .allocateDirect(verticesData.size * Float.SIZE_BYTES)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer()
            .put(verticesData)
            .position(0)
        // Each vertex is 5 floats, so the stride is 20 bytes, and uv starts after the 3 position
        // floats, at byte 12.
        val vertexMeta: List<VertexMeta> = listOf(
            VertexMeta(LOCATION_POS, 3, GLES20.GL_FLOAT, false, 5 * Float.SIZE_BYTES, 0 * Float.SIZE_BYTES),
            VertexMeta(LOCATION_UV, 2, GLES20.GL_FLOAT, false, 5 * Float.SIZE_BYTES, 3 * Float.SIZE_BYTES),
        )
        // dataSize is 20 floats times 4 bytes, which is 80 bytes.
        return RenderModel(
            target = GLES20.GL_ARRAY_BUFFER,
            usage = GLES20.GL_STATIC_DRAW,
            vertexCount = 4,
            dataSize = vertexesBuffer.capacity() * Float.SIZE_BYTES,
            data = vertexesBuffer,
            vertexMetas = vertexMeta
        )
    }
}
