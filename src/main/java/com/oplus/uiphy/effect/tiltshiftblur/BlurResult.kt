package com.oplus.uiphy.effect.tiltshiftblur

import android.graphics.Bitmap

/**
 * 使用[TiltShiftBlurProcessor] 返回的模糊结果
 * Result of blur get by [TiltShiftBlurProcessor]
 *
 */
data class BlurResult(
    /**
     * 模糊类型
     */
    val type: BlurType,
    /**
     * 模糊参数，参考[TiltShiftBlurProcessor.submitTask]
     */
    val args: List<Any>,
    /**
     * 模糊后的图片
     */
    val payload: Bitmap?
)
