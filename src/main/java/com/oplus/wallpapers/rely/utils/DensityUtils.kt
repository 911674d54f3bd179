/*
 * Overrides the density values of both the application and the given context's display metrics.
 * Phones get a density taken from the short screen side. Pad and fold devices get the app's LCD
 * density, but only when force is set. DensityUtils exposes the same call with force left false.
 */
package com.oplus.wallpapers.rely.utils

import android.content.Context
import android.util.DisplayMetrics
import com.oplus.wallpapers.rely.AbsWallpapersApp

fun Context.applyDensity(force: Boolean = false) {
    // && binds before ||, so this runs on devices that are neither pad nor fold, or on any device
    // when force is true; the fold and pad branches below are reached only with force.
    if (!DeviceUtil.isPadDevice() && !DeviceUtil.isFoldOnlyDeviceState(this) || force) {
        val realMetrics = DisplayMetrics()
        this.display?.getRealMetrics(realMetrics)

        val defaultDensity: Float
        val defaultDpi: Int

        when {
            DeviceUtil.isFoldOnlyDeviceState(this) -> {
                defaultDensity = (AbsWallpapersApp.lcdDensity.toFloat()) / DeviceUtil.DENSITY_160F
                defaultDpi = AbsWallpapersApp.lcdDensity
            }

            DeviceUtil.isPadDevice() -> {
                defaultDensity = (AbsWallpapersApp.lcdDensity.toFloat()) / DeviceUtil.DENSITY_160F
                defaultDpi = AbsWallpapersApp.lcdDensity
            }

            else -> {
                // Example: a 1080x2400 display gives minSize 1080, density 1080/360 = 3.0 and dpi
                // 160*3.0 = 480, so the short side always spans 360 dp.
                val minSize = minOf(realMetrics.widthPixels, realMetrics.heightPixels)
                defaultDensity = minSize.toFloat() / DeviceUtil.DENSITY_360F
                defaultDpi = (DeviceUtil.DENSITY_160F * defaultDensity).toInt()
            }
        }

        this.applicationContext.resources.displayMetrics.apply {
            density = defaultDensity
            densityDpi = defaultDpi
        }
        this.resources.displayMetrics.apply {
            density = defaultDensity
            densityDpi = defaultDpi
            scaledDensity = this@applyDensity.resources.displayMetrics.scaledDensity
        }
    }
}

/** The static form callers use: DensityUtils.applyDensity(context). */
object DensityUtils {
    @JvmStatic
    fun applyDensity(context: Context) = context.applyDensity()
}
