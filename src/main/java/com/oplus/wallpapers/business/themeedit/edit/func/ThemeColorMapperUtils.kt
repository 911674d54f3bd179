/*
 * Keeps the colour state of the desktop colour edit in process-wide singletons and builds colour
 * maps from one seed colour. XColor reads the current night mode on every call and asks the
 * gradient or material colour manager for a scheme. The resulting map can be stored through
 * XColorMapTools.set for other code to read, while listMode and animated are written together by
 * setListMode.
 */
package com.oplus.wallpapers.business.themeedit.edit.func

import android.content.Context
import android.content.res.Configuration
import com.oplus.materialsdk.uxcolor.color.GradientColorManager
import com.oplus.materialsdk.uxcolor.color.Material3ColorManager
import com.oplus.materialsdk.uxcolor.color.MaterialStyle

/**
 * Colour mapping of the desktop colour edit: builds colour maps from a front colour on the material colour SDK
 * and holds the map and list mode in force.
 */
object ThemeColorMapperUtils {

    /** Holds the colour map in force. */
    object XColorMapTools {
        /**
         * The field is volatile and is always replaced as a whole map, so a reader on another
         * thread sees either the old map or the new one; only set() can assign it.
         */
        @Volatile
        var colorMap: Map<String, Int> = emptyMap()
            private set

        fun set(map: Map<String, Int>) {
            colorMap = map
        }
    }

    @Volatile
    var listMode = false
        private set

    @Volatile
    var animated = false
        private set

    /** Turns list mode on. */
    fun setListMode(effectiveAnimation: Boolean) = setListMode(true, effectiveAnimation)

    fun setListMode(listMode: Boolean, effectiveAnimation: Boolean) {
        this.listMode = listMode
        animated = effectiveAnimation
    }

    /** A colour over its stops ([tabs], front first), ready to be mapped. */
    class XColor(private val context: Context, val tabs: List<Int>, val effectiveAnimation: Boolean) {
        /**
         * tabs.first() throws NoSuchElementException on an empty list, so an XColor needs at least
         * one stop.
         */
        val frontColor: Int get() = tabs.first()

        /**
         * Read from the current configuration on each access, so maps built after a night mode
         * switch use the new mode.
         */
        private val isDark: Boolean
            get() = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

        /** Gradient map seeded by [front]; empty when no scheme can be built. */
        fun generateMapForInterpolate(front: Int): Map<String, Int> =
            GradientColorManager().createGradientColors(context, front, isDark, MaterialStyle.CONTENT)?.let {
                mapOf("start" to it.startColor, "middle" to it.middleColor, "end" to it.endColor)
            } ?: emptyMap()

        /** Material colour roles seeded by [front]; empty when no scheme can be built. */
        fun generateMaterialMapForInterpolate(front: Int): Map<String, Int> =
            Material3ColorManager().createMaterialColors(context, front, isDark, MaterialStyle.CONTENT)?.let {
                mapOf(
                    "primaryMain" to it.primaryMain, "primaryRest" to it.primaryRest, "surfaceMain" to it.surfaceMain,
                    "casualMain" to it.casualMain, "tertiaryMain" to it.tertiaryMain, "primaryContainer" to it.primaryContainer
                )
            } ?: emptyMap()
    }
}
