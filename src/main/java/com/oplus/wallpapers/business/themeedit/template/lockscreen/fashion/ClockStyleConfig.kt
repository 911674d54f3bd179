package com.oplus.wallpapers.business.themeedit.template.lockscreen.fashion

import com.google.gson.JsonArray

/**
 * 时钟样式配置
 * @property materialResIndex 对应时钟样式索引
 * @property materialResTintColor 根据取色策略生成的颜色
 * @property materialResColoringType 对应取色时色彩染色模式
 * @property materialResTintColorDepthHSL hsl颜色值
 */
data class ClockStyleConfig(
    val materialResIndex: Int,
    val materialResTintColor: Int,
    val materialResColoringType: Int,
    val materialResTintColorDepthHSL: JsonArray
)
