// Stand-in for the maker's UI library class COUIThemeOverlay: applies Material dynamic colours to an activity.
package com.garberex.appcompat.theme

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import com.google.android.material.color.DynamicColors

open class COUIThemeOverlay protected constructor() {

    fun applyThemeOverlays(context: Context) {
        if (context is Activity) DynamicColors.applyToActivityIfAvailable(context)
    }

    /** Whether theme colours (dynamic colour overlays) are available to tint with on this device. */
    fun m(context: Context): Boolean = DynamicColors.isDynamicColorAvailable()

    private var lastConfig: Configuration? = null
    private var lastNightMode: Int? = null

    /** The Configuration.diff flags between the configuration seen last time and [config] (0 the first time). */
    fun e(config: Configuration): Long {
        val changes = lastConfig?.diff(config)?.toLong() ?: 0L
        lastConfig = Configuration(config)
        return changes
    }

    /** True when the night mode of [config] differs from the one seen last time. */
    fun t(config: Configuration): Boolean {
        val nightMode = config.uiMode and Configuration.UI_MODE_NIGHT_MASK
        val changed = lastNightMode != null && lastNightMode != nightMode
        lastNightMode = nightMode
        return changed
    }

    companion object {
        private val instance = COUIThemeOverlay()

        @JvmStatic
        fun getInstance(): COUIThemeOverlay = instance
    }
}
