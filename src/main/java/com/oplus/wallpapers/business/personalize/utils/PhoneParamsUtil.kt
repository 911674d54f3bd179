/*
 * Keeps screen measurements in process-wide fields that initScreenParams fills. getLongSide and
 * getShortSide return 0 until that call has run. Each group of fields is read again only while it
 * looks unset or inconsistent, so repeat calls do little work. Window metrics supply width, height
 * and density. The display's real size supplies the long and short sides.
 */
package com.oplus.wallpapers.business.personalize.utils

import android.content.Context
import android.graphics.Point
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager
import com.oplus.wallpapers.rely.utils.WallpaperLog
import kotlin.math.max
import kotlin.math.min

object PhoneParamsUtil {
    private var displayWidth = 0
    private var displayHeight = 0
    private var shortSide = 0
    private var longSide = 0
    private var density = 0f

    /**
     * initialize screen param
     */
    @JvmStatic
    fun initScreenParams(context: Context) {
        // This group is refreshed when unset or when width exceeds height. For example, a 2400
        // wide by 1080 high landscape reading is read again on the next call.
        if (displayWidth == 0 || displayHeight == 0 || displayWidth > displayHeight) {
            val metrics = DisplayMetrics()
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getMetrics(metrics)
            density = metrics.density
            displayWidth = metrics.widthPixels
            displayHeight = metrics.heightPixels
        }
        // min and max below always keep shortSide at or under longSide, so in practice this runs
        // only while either side is still 0.
        if (shortSide == 0 || longSide == 0 || shortSide > longSide) {
            val wm = context.getSystemService(
                    Context.WINDOW_SERVICE) as WindowManager
            val display: Display = wm.defaultDisplay
            try {
                val size = Point()
                // getRealSize gives the full display size. If it throws, the fallback below uses
                // the display's width and height instead.
                display.getRealSize(size)
                // This step does not depend on orientation. Both 1080x2400 and 2400x1080 give a
                // long side of 2400 and a short side of 1080.
                longSide = max(size.x, size.y)
                shortSide = min(size.x, size.y)
            } catch (e: java.lang.Exception) {
                WallpaperLog.logError("InnerWallpaper.Common", "PhoneParamsUtils", "initScreenParam, e = $e")
                longSide = max(display.width, display.height)
                shortSide = min(display.width, display.height)
            }
            WallpaperLog.logVerbose(
                "InnerWallpaper.Common",
                "PhoneParamsUtils",
                "screen is: $longSide" + "x" + shortSide
            )
        }
    }

    fun getLongSide(): Int {
        return longSide
    }

    fun getShortSide(): Int {
        return shortSide
    }
}
