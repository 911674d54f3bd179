// Stand-in for the maker's UI library theme overlay singleton a_2: applies Material dynamic colours.
package com.garberex.appcompat.theme

import android.content.Context

class a_2 private constructor() : COUIThemeOverlay() {

    fun a(context: Context) = applyThemeOverlays(context)

    companion object {
        private val instance = a_2()

        @JvmStatic
        fun h(): a_2 = instance
    }
}
