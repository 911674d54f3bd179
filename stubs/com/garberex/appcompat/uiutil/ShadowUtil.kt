// Stand-in for the maker's UI library class ShadowUtil: gives a view a coloured elevation shadow.
package com.garberex.appcompat.uiutil

import android.view.View

object ShadowUtil {
    /** Shadow of [level] (2dp elevation per level) in [color]; [shadowSize] is the space left for it. */
    @JvmStatic
    fun applyShadow(view: View, level: Int, shadowSize: Int, color: Int) {
        h.e(view, level)
        view.outlineAmbientShadowColor = color
        view.outlineSpotShadowColor = color
    }
}
