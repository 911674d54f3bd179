/*
 * Creates a 2D texture from TextureData or a Bitmap and uploads it during construction. The
 * constructor binds the texture, uploads level 0, forces the stored filter and wrap modes onto GL,
 * then unbinds. dispose releases both the data and the id.
 */
package com.oplus.glcomponent.gl.texture

import android.graphics.Bitmap
import android.opengl.GLES20
import com.oplus.glcomponent.gl.texture.texturedata.BitmapTextureData
import com.oplus.glcomponent.gl.texture.texturedata.TextureData
import com.oplus.glcomponent.utils.TextureIdManager

class Texture : BaseTexture {

    /**
     * 构造函数
     *
     * @param textureData 纹理数据
     */
    constructor(textureData: TextureData?) : this(GLES20.GL_TEXTURE_2D, TextureIdManager.obtainId(), textureData)

    /**
     * 构造函数
     *
     * @param bitmap 源图片
     */
    constructor(bitmap: Bitmap) : this(BitmapTextureData(bitmap, false, false))

    /**
     * 构造函数
     *
     * @param target 纹理类型
     * @param glHandle 纹理句柄
     * @param textureData 纹理数据信息
     */
    constructor(target: Int, glHandle: Int, textureData: TextureData?) : super(target, glHandle) {
        setTextureData(textureData)
    }

    /**
     * This initializer runs before the constructor body, so the value stored by setTextureData is
     * not overwritten.
     */
    private var textureData: TextureData? = null

    private fun setTextureData(textureData: TextureData?) {
        this.textureData = textureData
        textureData?.let { data ->
            if (!data.isPrepared) {
                data.prepare()
            }
        }
        bind()
        uploadTextureData(GLES20.GL_TEXTURE_2D, textureData)
        // force is needed because a new GL texture starts with GL defaults (min filter
        // NEAREST_MIPMAP_LINEAR, wrap REPEAT). The stored fields already read Nearest and
        // ClampToEdge, so a non-forced apply would skip them.
        applyFilter(minFilter, magFilter, true)
        applyWrap(wrapS, wrapT, true)
        // Unbinding leaves the target with no texture bound after construction.
        GLES20.glBindTexture(target, 0)
    }

    override fun dispose() {
        textureData?.dispose()
        deleteTexture()
    }

    override fun toString(): String {
        return super.toString()
    }

    enum class TextureFilter(val gLEnum: Int) {
        Nearest(GLES20.GL_NEAREST),
        Linear(GLES20.GL_LINEAR),
        MipMap(GLES20.GL_LINEAR_MIPMAP_LINEAR),
        MipMapNearestNearest(GLES20.GL_NEAREST_MIPMAP_NEAREST),
        MipMapLinearNearest(GLES20.GL_LINEAR_MIPMAP_NEAREST),
        MipMapNearestLinear(GLES20.GL_NEAREST_MIPMAP_LINEAR),
        MipMapLinearLinear(GLES20.GL_LINEAR_MIPMAP_LINEAR);

        /**
         * True for every entry except Nearest and Linear. MipMap and MipMapLinearLinear share the
         * same GL value.
         */
        val isMipMap: Boolean
            get() = gLEnum != GLES20.GL_NEAREST && gLEnum != GLES20.GL_LINEAR
    }

    enum class TextureWrap(val gLEnum: Int) {
        MirroredRepeat(GLES20.GL_MIRRORED_REPEAT),
        ClampToEdge(GLES20.GL_CLAMP_TO_EDGE),
        Repeat(GLES20.GL_REPEAT)
    }
}
