/*
 * Holds a GL texture id and target, together with the filter and wrap modes last applied to it,
 * and provides the upload path shared by subclasses. uploadTextureData pushes a TextureData's
 * contents into level 0 of the texture bound to the target, either through the data's own upload
 * or by copying its bitmap. setFilter and setWrap bind first and always write GL state.
 * applyFilter and applyWrap write to the already bound texture only when a value changes or force
 * is set. deleteTexture returns the id to TextureIdManager.
 */
package com.oplus.glcomponent.gl.texture

import android.opengl.GLES20
import android.opengl.GLUtils
import com.oplus.glcomponent.gl.texture.Texture.TextureFilter
import com.oplus.glcomponent.gl.texture.Texture.TextureWrap
import com.oplus.glcomponent.gl.texture.texturedata.TextureData
import com.oplus.glcomponent.gl.utils.GlDisposable
import com.oplus.glcomponent.utils.TextureIdManager

abstract class BaseTexture(val target: Int, glHandle: Int) : GlDisposable {

    /**
     * Set to 0 by deleteTexture, so 0 afterwards means the id has already been released.
     */
    var textureId = glHandle
        private set

    /**
     * All four modes start as Nearest and ClampToEdge. Subclasses must push them to GL with force,
     * because the apply methods skip values equal to the stored ones.
     */
    protected var minFilter = TextureFilter.Nearest
        private set

    protected var magFilter = TextureFilter.Nearest
        private set

    protected var wrapS = TextureWrap.ClampToEdge
        private set

    protected var wrapT = TextureWrap.ClampToEdge
        private set

    companion object {

        @JvmStatic
        protected fun uploadTextureData(target: Int, textureData: TextureData?) {
            uploadLevel(target, textureData, 0)
        }

        /**
         * 提交纹理数据信息
         *
         * @param target 纹理类型
         * @param textureData 纹理信息
         * @param level Mip等级
         */
        private fun uploadLevel(target: Int, textureData: TextureData?, level: Int) {
            // Null data uploads nothing, and unprepared data is prepared first. CUSTOM data
            // performs its own upload and returns before the bitmap path, so it gets no alignment
            // change, mipmap generation or recycling.
            textureData?.let { data ->
                if (!data.isPrepared) {
                    data.prepare()
                }
                if (data.type == TextureData.TextureDataType.CUSTOM) {
                    data.upload(target)
                    return
                }
                val bitmapData = data.getBitmap()
                val disposable = data.isManaged()
                // An unpack alignment of 1 lets rows of any byte width be read without padding,
                // for example a 3-pixel RGB row of 9 bytes.
                GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1)
                // Writes to the texture currently bound to target, so callers must bind before
                // uploading.
                GLUtils.texImage2D(target, level, bitmapData, 0)
                if (data.useMipMaps()) {
                    GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D)
                }
                // When the data reports isManaged as true, the bitmap is recycled right after its
                // pixels reach GL, so it must not be used again.
                bitmapData?.let {
                    if (disposable) {
                        it.recycle()
                    }
                }
            }
        }
    }

    /**
     * 纹理绑定
     */
    fun bind() {
        GLES20.glBindTexture(target, textureId)
    }

    /**
     * 释放句柄
     */
    protected fun deleteTexture() {
        // The id goes back to TextureIdManager rather than to glDeleteTextures. The zero check and
        // the reset make repeated calls a no-op.
        if (textureId != 0) {
            TextureIdManager.releaseId(textureId)
            textureId = 0
        }
    }

    /**
     * 释放纹理
     */
    abstract override fun dispose()

    /**
     * 设置过滤模式
     *
     * @param minFilter 缩小过滤器
     * @param magFilter 放大过滤器
     */
    fun setFilter(minFilter: TextureFilter, magFilter: TextureFilter) {
        // Binds before writing because glTexParameteri acts on the texture bound to target. Both
        // values are sent even when unchanged.
        this.minFilter = minFilter
        this.magFilter = magFilter
        bind()
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, this.minFilter.gLEnum)
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, this.magFilter.gLEnum)
    }

    /**
     * 设置超出贴图可视纹理区域处理方式
     *
     * @param u 水平处理方式
     * @param v 竖直处理方式
     */
    fun setWrap(u: TextureWrap, v: TextureWrap) {
        wrapS = u
        wrapT = v
        bind()
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, wrapS.gLEnum)
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, wrapT.gLEnum)
    }

    /**
     * 设置过滤模式
     *
     * @param minFilter 缩小过滤器，这是为了处理当多个纹理像素（纹素）映射到单个屏幕像素上的时候，简单来说就是纹理的分辨率>实际展示区域的分辨率
     * @param magFilter 放大过滤器，这是为了处理当多个屏幕像素映射到单个纹理像素（纹素）的时候，简单来说就是纹理的分辨率<实际展示区域的分辨率
     * @param force 是否强制更新
     */
    fun applyFilter(minFilter: TextureFilter?, magFilter: TextureFilter?, force: Boolean) {
        // There is no bind here, so this texture must already be bound. Example: with minFilter
        // already Linear, applyFilter(Linear, null, false) issues no GL call. A null argument
        // leaves that filter as it is.
        if (minFilter != null && (force || this.minFilter != minFilter)) {
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, minFilter.gLEnum)
            this.minFilter = minFilter
        }
        if (magFilter != null && (force || this.magFilter != magFilter)) {
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, magFilter.gLEnum)
            this.magFilter = magFilter
        }
    }

    /**
     * 设置超出贴图可视纹理区域处理方式
     *
     * @param u 水平处理方式
     * @param v 竖直处理方式
     * @param force 是否强制更新
     */
    fun applyWrap(u: TextureWrap?, v: TextureWrap?, force: Boolean) {
        // Same change-or-force rule as applyFilter, applied to the S and T wrap modes.
        if (u != null && (force || wrapS != u)) {
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, u.gLEnum)
            wrapS = u
        }
        if (v != null && (force || wrapT != v)) {
            GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, v.gLEnum)
            wrapT = v
        }
    }
}
