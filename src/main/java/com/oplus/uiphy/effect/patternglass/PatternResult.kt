package com.oplus.uiphy.effect.patternglass

import android.graphics.Bitmap

/**
 * @param type 结果对应的错切类型
 * @param args 结果对应的入参
 * @param payload 结果数据，通常为 [Bitmap] 资源
 */
data class PatternResult(
    val type: PatternType,
    val args: List<PatternArgs>,
    val payload: Bitmap? = null
)
