package com.oplus.uiphy.effect.tiltshiftblur

/**
 * Type of Blur
 * 模糊类型
 *
 */
enum class BlurType {
    /**
     * Customized blur, configured by the [BlurParams2] passed to [TiltShiftBlurProcessor.submitTask].
     *
     * 自定义模糊，参数由传入[TiltShiftBlurProcessor.submitTask]的[BlurParams2]决定。
     */
    Customized,

    /**
     * Tilt-Shift blur.
     *
     * 移轴模糊。
     */
    TiltShift,
}
