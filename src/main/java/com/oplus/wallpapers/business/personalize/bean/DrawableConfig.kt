/*
 * Holds a drawable's settings from the configuration file: a corner flag and two maps, crop and
 * rect, whose keys are names such as the size and device constants. A missing crop map or key
 * yields null, while rect lookups never return null.
 */
package com.oplus.wallpapers.business.personalize.bean

import androidx.annotation.Keep

/**
 * 配置文件中的 drawable 配置
 */
@Keep
class DrawableConfig {

    companion object {
        const val LARGE = "large"
        const val MIDDLE = "middle"
        const val SMALL = "small"
        const val PAD_PORT = "pad_port"
        const val PAD_LAND = "pad_land"
        const val FOLD_BIG = "fold_big"
    }

    var corner: Boolean = false
    private var crop: Map<String, CropConfigEntity>? = null
    var rect: Map<String, RectConfigEntity>? = null


    fun getCrop(cropKey: String): CropConfigEntity? {
        return crop?.get(cropKey)
    }

    /**
     * A missing map or key returns a new default RectConfigEntity (CENTER_CROP, "100%" sizes, null
     * margins).
     */
    fun getRectConfig(rectKey: String): RectConfigEntity {
        return rect?.get(rectKey) ?: RectConfigEntity()
    }
}
