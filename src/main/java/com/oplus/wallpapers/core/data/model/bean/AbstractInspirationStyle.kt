package com.oplus.wallpapers.core.data.model.bean

import android.os.Parcelable

/**
 * 灵感样式
 */
interface AbstractInspirationStyle: Parcelable {
    /**
     * 风格名称
     */
    val styleName: String
    /**
     * 所属主题名称
     */
    val themeName: String

    /**
     * 排序序号
     */
    var rank: Int
}
