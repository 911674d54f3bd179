package com.oplus.uiphy.effect.patternglass

/**
 * 错切特效类型
 *
 * 目前支持：
 * - [TightStripes] 紧密条纹
 * - [AltStripes] 交错条纹
 * - [SparseStripes] 稀疏条纹
 * - [RhombusGrid] 菱形网格
 * - [WaterRipples] 水波纹
 * - [SpiralGrain] 螺旋纹理
 */
enum class PatternType {
    /**
     * Customized is not in the supported list above; only the remaining six are documented
     * effects.
     */
    Customized,
    TightStripes,
    AltStripes,
    SparseStripes,
    RhombusGrid,
    WaterRipples,
    SpiralGrain,
}
