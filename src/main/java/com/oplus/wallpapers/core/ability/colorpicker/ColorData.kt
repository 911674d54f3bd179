/*
 * Bundles the type, position and color entity that the picker panel reports for a selection.
 */
package com.oplus.wallpapers.core.ability.colorpicker

import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity

data class ColorData(
    val type: Int,
    val position: Int,
    val entity: WidgetColorEntity
)
