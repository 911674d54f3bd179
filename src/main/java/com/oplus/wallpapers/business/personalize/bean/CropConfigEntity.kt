/*
 * Holds one crop setting from the configuration file: a type code matching one of the three
 * constants, a width and height as text, and optional x and y offsets. Defaults are CROP_TYPE_NONE
 * (0) and "100%" for both sizes. The offsets stay null unless filled from outside.
 */
package com.oplus.wallpapers.business.personalize.bean

import androidx.annotation.Keep

/**
 * 配置文件中的 crop 裁切配置
 */
@Keep
class CropConfigEntity {

    companion object {
        const val CROP_TYPE_NONE = 0
        const val CROP_TYPE_CENTER = 1
        const val CROP_TYPE_RECT = 2
    }

    var type: Int = 0

    var width: String = "100%"
    var height: String = "100%"
    var fromXDelta: String? = null
        private set
    var fromYDelta: String? = null
        private set

    /**
     * Width and height are printed here, unlike in RectConfigEntity.toString.
     */
    override fun toString(): String {
        return "CropConfigEntity{" +
                "type=" + type +
                ", width=" + width +
                ", height=" + height +
                ", fromXDelta=" + fromXDelta +
                ", fromYDelta=" + fromYDelta
    }
}
