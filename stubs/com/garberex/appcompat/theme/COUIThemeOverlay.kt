// Stand-in for the maker's UI library class COUIThemeOverlay: applies Material dynamic colours to an activity.
package com.garberex.appcompat.theme

import android.app.Activity
import android.content.Context
import com.google.android.material.color.DynamicColors

open class COUIThemeOverlay protected constructor() {

    fun applyThemeOverlays(context: Context) {
        if (context is Activity) DynamicColors.applyToActivityIfAvailable(context)
    }

    companion object {
        private val instance = COUIThemeOverlay()

        @JvmStatic
        fun getInstance(): COUIThemeOverlay = instance
    }
}
