@file:JvmName("EffectRendererKt")

package com.oplus.effectengine

/**
 * 混合模式：无
 */
const val BLEND_MODE_NONE    = 0
/**
 * 混合模式：仅遮罩
 */
const val BLEND_MODE_ONLY_MASK = 1
/**
 * 混合模式：亮度与减淡
 */
const val BLEND_MODE_LUMINOSITY_AND_DODGE = 2
/**
 * 混合模式：遮罩与减淡
 */
const val BLEND_MODE_MASK_AND_DODGE = 3
/**
 * 混合模式：遮罩与叠加
 */
const val BLEND_MODE_MASK_AND_OVERLAY = 4
