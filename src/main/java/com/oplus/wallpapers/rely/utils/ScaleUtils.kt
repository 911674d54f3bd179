/*
 * Computes one scale factor from the app's display density and the lcdDensity value stored on
 * AbsWallpapersApp.
 */
package com.oplus.wallpapers.rely.utils

import android.content.Context
import com.oplus.wallpapers.rely.AbsWallpapersApp

/**
 * Scale for views that mimic the system's own screens (e.g. the lock screen clock): the app runs with
 * its own density (see applyDensity), so its dimensions are multiplied by the ratio of the system
 * density (ro.sf.lcd_density) to the app's density. 1 when the system density is unknown.
 */
object ScaleUtils {
    @JvmStatic
    fun getScale(context: Context): Float {
        // The density <= 0 guard also keeps the division below from dividing by zero.
        val density = context.resources.displayMetrics.density
        val lcdDensity = AbsWallpapersApp.lcdDensity
        // lcdDensity is 1 until the app has read the property, and 0 when the property is missing.
        return if (lcdDensity <= 1 || density <= 0f) 1f else lcdDensity / DeviceUtil.DENSITY_160F / density
    }
}
