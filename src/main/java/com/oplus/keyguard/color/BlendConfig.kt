/*
 * Holds one layer-blend setup: a mode number plus up to three optional colors.
 */
package com.oplus.keyguard.color

data class BlendConfig(
    val blendMode: Int,
    val bottomColor: Int? = null,    // 底部颜色（可空）
    val middleColor: Int? = null,    // 中间颜色（可空）
    val topColor: Int? = null        // 顶部颜色（可空）
)
