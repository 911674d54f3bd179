/*
 * Builds the pure and gradient swatch lists from integer color array resources. Each list is
 * filled only while it is empty and is then cached. The same mutable list is returned every time,
 * so arguments on later calls are ignored and changes made by callers persist across calls.
 */
package com.oplus.wallpapers.core.ability.colorpicker

import android.content.Context
import androidx.lifecycle.ViewModel
import com.oplus.wallpapers.core.ability.R
import com.oplus.wallpapers.rely.model.bean.WidgetColorEntity
import com.oplus.wallpapers.rely.utils.BitmapUtils

class WidgetColorViewModel(
    val context: Context
) : ViewModel() {

    companion object {
        private const val TAG = "WidgetColorViewModel"

        const val WIDGET_COLOR_PURE_TYPE_COLOR = 1
        const val WIDGET_COLOR_GRADIENT_TYPE_COLOR = 2
        /**
         * Gradient entries with an index above this value are marked special.
         */
        const val WIDGET_SPECIAL_COLOR_COUNT = 9
    }

    private var widgetColorList = mutableListOf<WidgetColorEntity>()

    private var widgetGradientColorList = mutableListOf<WidgetColorEntity>()

    fun getPureList(
        colorArrayId: Int = R.array.widget_default_colors,
        middleIndex: Int = 50
    ): MutableList<WidgetColorEntity> {
        // If the resource array is empty, the list stays empty and the array is read again on the
        // next call.
        if (widgetColorList.isEmpty()) {
            val widgetPreColorArr = context.resources.getIntArray(colorArrayId)
            for (i in widgetPreColorArr.indices) {
                val colorEntity = WidgetColorEntity()
                colorEntity.color = widgetPreColorArr[i]
                colorEntity.colorType = WIDGET_COLOR_PURE_TYPE_COLOR
                // Element 2 of the converted color is kept as defaultL and element 0 as defaultH.
                val hslColor = BitmapUtils.colorToHsl(widgetPreColorArr[i])
                colorEntity.defaultL = hslColor[2]
                colorEntity.defaultH = hslColor[0]
                // middleIndex and progress both start at middleIndex, which is 50 by default.
                colorEntity.middleIndex = middleIndex
                colorEntity.progress = middleIndex
                widgetColorList.add(colorEntity)
            }
        }
        return widgetColorList
    }

    fun getGradientList(
        start: Int = R.array.widget_default_colors_gradient_start,
        end: Int = R.array.widget_default_colors_gradient_end
    ): MutableList<WidgetColorEntity> {
        if (widgetGradientColorList.isEmpty()) {
            val widgetDefaultGradientStartColors = context.resources.getIntArray(start)
            // Start and end colors are paired by index, so the end array needs at least as many
            // entries as the start array.
            val widgetDefaultGradientEndColors = context.resources.getIntArray(end)
            for (index in widgetDefaultGradientStartColors.indices) {
                val widgetColorEntity = WidgetColorEntity()
                widgetColorEntity.startColor = widgetDefaultGradientStartColors[index]
                widgetColorEntity.endColor = widgetDefaultGradientEndColors[index]
                widgetColorEntity.colorType = WIDGET_COLOR_GRADIENT_TYPE_COLOR
                val hslColor = BitmapUtils.colorToHsl(widgetDefaultGradientStartColors[index])
                widgetColorEntity.defaultL = hslColor[2]
                widgetColorEntity.defaultH = hslColor[0]
                // Indices 0 to 9 stay regular. With 12 start colors, indices 10 and 11 are
                // special, and the adapter draws those from startColor alone.
                if (index > WIDGET_SPECIAL_COLOR_COUNT) {
                    widgetColorEntity.isSpecial = true
                }
                widgetGradientColorList.add(widgetColorEntity)
            }
        }
        return widgetGradientColorList
    }
}
