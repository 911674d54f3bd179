/*
 * Reports screen dimensions for phones, pads and fold devices. Some are read directly from the
 * default display, and others are derived from the main and secondary sizes held in one shared
 * AllDisplaySize. Every derived-size function goes through getDisplaySize, which re-initialises
 * that shared object on each call before its fields are read, so no separate setup call is needed.
 * getScreenSize reads the real size from the window manager and falls back to real metrics if that
 * throws. getOtherScreenResources builds a Resources object that loads a named package's assets
 * against a non-default built-in display's metrics, so its values resolve for that screen's
 * density and size.
 */
package com.oplus.wallpapers.rely.utils

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager
import com.oplus.wallpapers.rely.model.AllDisplaySize

object DisplayUtil {

    private var displaySize = AllDisplaySize()

    @JvmStatic
    fun getDisplaySize(context: Context): AllDisplaySize {
        // Refreshes the shared object in place and returns that same instance, so a reference kept
        // from an earlier call also sees this refresh.
        displaySize.init(context)
        return displaySize
    }

    @JvmStatic
    fun getScreenSize(context: Context): Point {
        val point = Point()
        try {
            val windowManager: WindowManager =
                context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getRealSize(point)
        } catch (ex: Exception) {
            AppLogger.e("DisplayUtil", "getCurrentScreenSize error: " + ex.message)
            fillRealSize(context, point)
        }
        return point
    }

    @JvmStatic
    fun getMainScreenSize(context: Context): Pair<Float, Float> =
        getDisplaySize(context).run {
            // The height is the width times the width-to-height ratio, not the main height: width
            // 1080 and height 2400 give (1080, 486).
            Pair(mainScreenWidth, mainScreenWidth * (mainScreenWidth / mainScreenHeight))
        }

    @JvmStatic
    fun getSecondaryScreenSize(context: Context): Pair<Float, Float> =
        getDisplaySize(context).run {
            val surfaceWidth: Float = if (DeviceUtil.isPadDevice()) mainScreenHeight else secondaryScreenWidth
            // Scales the chosen width by the main screen's height-to-width ratio: main 1000x2000
            // with secondary width 800 gives (800, 1600). On a pad, the width is the main height
            // instead.
            val surfaceHeight: Float = mainScreenHeight * surfaceWidth / mainScreenWidth
            Pair(surfaceWidth, surfaceHeight)
        }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getOtherScreenResources(context: Context, packageName: String): Resources? {
        // Non-fold devices get null rather than an exception.
        if (!DeviceUtil.isFoldOnlyDeviceState(context)) {
            AppLogger.w("DisplayUtil", "getOtherScreenResource warning, not fold devices")
            return null
        }

        val dm: DisplayManager = context.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager
            ?: return null
        val otherDisplays: Array<Display> =
            dm.getDisplays("android.hardware.display.category.BUILTIN")
        // Only the first two built-in displays are examined, or fewer if fewer are reported.
        for (i in 0 until 2.coerceAtMost(otherDisplays.size)) {
            val display = otherDisplays[i]
            AppLogger.d(
                "DisplayUtil",
                "getOtherScreenResource: displayId = ${display.displayId}, " +
                        "display = (${display.mode.physicalWidth}, ${display.mode.physicalHeight})"
            )
            // Display id 0 is the default display, so the loop skips it and returns resources for
            // the first other built-in display with a positive id.
            if (display.displayId <= 0) {
                continue
            }

            val displayMetrics = DisplayMetrics().apply {
                display.getMetrics(this)
            }

            val assets: AssetManager =
                context.packageManager.getResourcesForApplication(packageName).assets

            return Resources(assets, displayMetrics, Configuration().apply {
                // Starts from the caller's configuration so the other settings carry over, then
                // overrides the density and size fields with the other display's values.
                setTo(context.resources.configuration)
                densityDpi = displayMetrics.densityDpi
                screenWidthDp =
                    (displayMetrics.widthPixels / displayMetrics.density).toInt()
                screenHeightDp =
                    (displayMetrics.heightPixels / displayMetrics.density).toInt()
                smallestScreenWidthDp = screenWidthDp.coerceAtMost(screenHeightDp)
            })
        }
        return null
    }

    @JvmStatic
    fun getMainScreenSizeSwapped(context: Context): Pair<Float, Float> =
        getDisplaySize(context).run {
            // Returns the same two values as getMainScreenSize, in reverse order.
            Pair(mainScreenWidth * (mainScreenWidth / mainScreenHeight), mainScreenWidth)
        }

    @JvmStatic
    fun getMaxScreenLength(context: Context): Int {
        val screenSize = getScreenSize(context)
        // Returns the longer side whatever the orientation: 1080x2400 gives 2400.
        return screenSize.x.coerceAtLeast(screenSize.y)
    }

    private fun fillRealSize(context: Context, point: Point) {
        val displayMetrics = DisplayMetrics()
        val windowManager: WindowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getRealMetrics(displayMetrics)
        point.x = displayMetrics.widthPixels
        point.y = displayMetrics.heightPixels
    }

    @JvmStatic
    fun getScreenRatio(context: Context): Pair<Float, Float> =
        getDisplaySize(context).run {
            val width: Float = (if (DeviceUtil.isPadDevice()) mainScreenHeight else secondaryScreenWidth) *
                    mainScreenHeight / (if (DeviceUtil.isPadDevice()) mainScreenWidth else secondaryScreenHeight)
            Pair(width, mainScreenHeight)
        }
}
