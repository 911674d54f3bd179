/*
 * Builds vertex data for one quad that spans clip space from -1 to 1 on both axes, so drawing it
 * covers the whole viewport. Each of the four vertices packs an xyz position and a uv texture
 * coordinate into one interleaved native-order float buffer. The two VertexMeta entries describe
 * where each attribute sits within every vertex, and the UV corners run from (0,0) at bottom-left
 * to (1,1) at top-right.
 */
package com.oplus.uiphy.glengine.tiltshiftblur.tools

import android.opengl.GLES20
import com.oplus.uiphy.glengine.tiltshiftblur.TiltShiftBlurRenderer.RenderModel
import com.oplus.uiphy.glengine.tiltshiftblur.TiltShiftBlurRenderer.VertexMeta
import java.nio.ByteBuffer
import java.nio.ByteOrder

object FullScreenQuad {

    /**
     * These are the attribute locations the layout binds positions (0) and texture coordinates (1)
     * to.
     */
    const val LOCATION_POS = 0
    const val LOCATION_UV = LOCATION_POS + 1

    fun createVertexBufferData(): RenderModel {
        // 一行表示一个顶点，一个顶点有五个数据形成
        val vertices = floatArrayOf(
            -1.0f, -1.0f, 0.0f, 0.0f, 0.0f, // 左下角
            1.0f, -1.0f, 0.0f, 1.0f, 0.0f,  // 右下角
            -1.0f, 1.0f, 0.0f, 0.0f, 1.0f,  // 左上角
            1.0f, 1.0f, 0.0f, 1.0f, 1.0f    // 右上角
        )
        // 创建一个DirectBuffer，这个是java的NIO包中引入的东西
        val buffer = ByteBuffer.allocateDirect(vertices.size * 4)
            // 由于是跨语言层面的操作，后续不一定在哪个平台上，进行大小端平台的对齐
            .order(ByteOrder.nativeOrder())
            // 转FloatBuffer，把一片连续的字节序列以float相关的形式去读取
            .asFloatBuffer()
            // 将vertices中的浮点数数组塞入floatBuffer中，这个方法会返回填充完后的当前对象
            .put(vertices)
            // 设置读写下标位置为0
            .position(0)
        // FloatBuffer实际由4个字节为一个单位去读取，所以这个相当于buffer总计多少字节位
        val vertexDataSize = buffer.capacity() * 4
        // The stride is 5 floats of 4 bytes, so 20 bytes. UV starts after 3 floats, at byte 12,
        // and the whole buffer holds 4 × 20 = 80 bytes.
        val strideInByte = 5 * 4
        val layout = listOf(
            VertexMeta(
                location = LOCATION_POS,
                size = 3,
                type = GLES20.GL_FLOAT,
                normalized = false,
                stride = strideInByte,
                offset = 0 * 4
            ),
            VertexMeta(
                location = LOCATION_UV,
                size = 2,
                type = GLES20.GL_FLOAT,
                normalized = false,
                stride = strideInByte,
                offset = 3 * 4
            )
        )
        return RenderModel(
            GLES20.GL_ARRAY_BUFFER,
            GLES20.GL_STATIC_DRAW,
            4, vertexDataSize, buffer, layout
        )
    }
}
