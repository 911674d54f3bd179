/*
 * Builds the colour entities for the widget colour picker from integer-array resources and caches
 * them in two lists. getGradientList pairs start and end colours by index, and getPureList makes
 * one entity per colour. Each entity stores hsl[0] as defaultH and hsl[2] as defaultL. Each list
 * is built only while it is empty, so later calls return the cached list whatever arguments they
 * pass.
 */
package com.oplus.wallpapers.business.themeedit.view.colorpicker

import android.content.Context
import androidx.lifecycle.ViewModel
import com.oplus.aiunit.vision.HslColorUtils
import com.oplus.wallpapers.core.base.R
import com.oplus.wallpapers.core.data.model.bean.WidgetColorEntity

class WidgetColorViewModel(val context: Context) : ViewModel() {

    companion object {
        private const val TAG = "WidgetColorViewModel"
        const val WIDGET_COLOR_PURE_TYPE_COLOR = 1
        const val WIDGET_COLOR_GRADIENT_TYPE_COLOR = 2
        const val WIDGET_SPECIAL_COLOR_COUNT = 9
    }

    private var widgetColorList: MutableList<WidgetColorEntity> = mutableListOf()
    private var widgetGradientColorList: MutableList<WidgetColorEntity> = mutableListOf()

    fun getGradientList(
        start: Int = R.array.widget_default_colors_gradient_start,
        end: Int = R.array.widget_default_colors_gradient_end
    ): List<WidgetColorEntity> {
        if (widgetGradientColorList.isEmpty()) {
            val startColorArray = context.resources.getIntArray(start)
            val endColorArray = context.resources.getIntArray(end)
            // The start and end arrays are read at the same index, so the end array must be at
            // least as long as the start array or this throws.
            startColorArray.forEachIndexed { index, _ ->
                val colorEntity = WidgetColorEntity()
                colorEntity.startColor = startColorArray[index]
                colorEntity.endColor = endColorArray[index]
                colorEntity.colorType = WIDGET_COLOR_GRADIENT_TYPE_COLOR
                val hsl = HslColorUtils.colorToHsl(startColorArray[index])
                colorEntity.defaultL = hsl[2]
                colorEntity.defaultH = hsl[0]
                // Indices above 9 are special: with 12 colours, entries 10 and 11 get the special
                // gradient in the adapter.
                if (index > WIDGET_SPECIAL_COLOR_COUNT) {
                    colorEntity.isSpecial = true
                }
                widgetGradientColorList.add(colorEntity)
            }
        }
        return widgetGradientColorList
    }

    fun getPureList(arrayId: Int = R.array.widget_default_colors, middleIndex:Int = 50): List<WidgetColorEntity> {
        if (widgetColorList.isEmpty()) {
            val colorArray = context.resources.getIntArray(arrayId)
            colorArray.forEachIndexed { index, _ ->
                val colorEntity = WidgetColorEntity()
                colorEntity.color = colorArray[index]
                colorEntity.colorType = WIDGET_COLOR_PURE_TYPE_COLOR
                val hsl = HslColorUtils.colorToHsl(colorArray[index])
                colorEntity.defaultL = hsl[2]
                colorEntity.defaultH = hsl[0]
                // progress starts at middleIndex, so a new entity sits at the middle value, which
                // is 50 by default.
                colorEntity.middleIndex = middleIndex
                colorEntity.progress = middleIndex
                widgetColorList.add(colorEntity)
            }
        }
        return widgetColorList
    }
}
