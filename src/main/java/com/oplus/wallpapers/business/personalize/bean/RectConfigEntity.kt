/*
 * Holds one rect placement setting from the configuration file. Its type is one of the five fit
 * constants, and width, height and four margins are stored as text. Defaults are CENTER_CROP (4)
 * and "100%" for both sizes. The margins stay null unless filled from outside.
 */
package com.oplus.wallpapers.business.personalize.bean

import androidx.annotation.Keep

/**
 * 配置文件中的 rect 裁切配置
 */
@Keep
class RectConfigEntity {

    companion object {
        const val FIT_XY = 0
        const val FIT_X = 1
        const val FIT_Y = 2
        const val CENTER = 3
        const val CENTER_CROP = 4
    }

    val type = CENTER_CROP
    val width: String = "100%"
    val height: String = "100%"
    var marginLeft: String? = null
        private set
    var marginTop: String? = null
        private set
    var marginRight: String? = null
        private set
    var marginBottom: String? = null
        private set

    /**
     * Width and height are left out of this text.
     */
    override fun toString(): String {
        return "RectConfigEntity{" +
                "type=" + type +
                ", marginLeft=" + marginLeft +
                ", marginTop=" + marginTop +
                ", marginRight=" + marginRight +
                ", marginBottom=" + marginBottom
    }
}
