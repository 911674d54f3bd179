package com.oplus.effectengine

import android.graphics.Color
import com.oplus.glcomponent.gl.texture.Texture

/**
 * 名称: 图形渲染器抽象类
 * 功能: 用于执行渲染操作
 */
interface EffectRenderer {
    /**
     * 准备开始渲染
     * @param format 格式
     * @return true准备成功，否则失败
     */
    fun prepare(format: Int): Boolean

    /**
     * 是否准备好
     */
    fun isPrepared(): Boolean

    /**
     * 绘制View的大小发生变化时调用
     * @param width 宽度
     * @param height 高度
     */
    fun onSizeChange(width: Int, height: Int)

    /**
     * 渲染目标纹理
     * @param debug 是否调试
     */
    fun render(debug: Boolean)

    /**
     * 释放GPU持有资源
     */
    fun release()

    /**
     * 设置模糊中Mirror操作的放大比例大小
     * @param scale 放大比例
     */
    fun setMirroredScale(scale: Float)

    /**
     * 设置混合模式目标图
     * @param mode 混合模式
     * @param blendColor1 混合颜色1用于添加的亮度调整
     * @param blendColor2 混合颜色2用于添加的亮度调整
     */
    fun setBlendMode(mode: Int = BLEND_MODE_NONE,
                     blendColor1: Color,
                     blendColor2: Color)

    /**
     * 设置渲染目标
     * @param originTexture 原图
     */
    fun setRenderTarget(originTexture: Texture)
}
