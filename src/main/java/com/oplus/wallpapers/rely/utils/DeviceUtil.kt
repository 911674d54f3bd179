/*
 * Answers device-shape questions (pad, fold, flip, open or closed) and screen-size questions for
 * the rest of the app. Most device checks reduce to DeviceStateUtil.isFold, isTablet and
 * isFoldRemapDisplayDisabled. Open or closed state comes from one global setting read by
 * isSystemFoldingOpen. Many public methods are plain aliases that forward to
 * isFoldOnlyDeviceState, isFoldDeviceOpen, isFoldDeviceClosed or isPadDevice, so changing one of
 * those changes all its aliases. Size helpers read either the real display size in pixels or the
 * configuration's dp values, and they are not interchangeable.
 */
package com.oplus.wallpapers.rely.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.window.embedding.SplitController
import com.garberex.appcompat.grid.COUIResponsiveUtils
import kotlin.math.abs

object DeviceUtil {
    /**
     * Levels returned by getScreenHeightLevel, ordered from low to high.
     */
    const val SCREEN_HEIGHT_LOW = 1
    const val SCREEN_HEIGHT_MIDDLE = 2
    const val SCREEN_HEIGHT_HIGH = 3
    /**
     * Baseline dpi divisor; applyDensity uses it to turn a dpi into a density.
     */
    const val DENSITY_160F = 160.0f
    const val DENSITY_360F = 360.0f
    const val DENSITY_420F = 420.0f
    const val DENSITY_480F = 480.0f
    const val DENSITY_480I = 480
    const val SCREEN_HEIGHT_720F = 720.0f
    const val SCREEN_HEIGHT_900F = 900.0f
    const val WIDTH_PIXELS_2K = 1440

    /**
     * One threshold used in two units: isCrossingFoldWidth and isWidthSpanningFold compare it with
     * whatever numbers callers pass, while isSmallScreen compares it with screenWidthDp.
     */
    const val FOLD_SCREEN_WIDTH = 600
    /**
     * Largest allowed difference between two width/height ratios in isSameRatioAsScreen.
     */
    const val SAME_RATIO_WITH_SCREEN_THRESHOLD = 0.01

    /**
     * Values of the global folding-mode setting; CLOSE is also the default when the setting is
     * absent, and only OPEN counts as open.
     */
    const val SYSTEM_FOLDING_MODE_CLOSE = 0
    const val SYSTEM_FOLDING_MODE_OPEN = 1
    const val SYSTEM_FOLDING_MODE_NONE = -1

    /**
     * Exact-match lists for isRamlessAodProduct; matching is string equality, so a code with extra
     * whitespace does not match.
     */
    private val FIRST_CODES = arrayOf("24924", "24974", "24926", "24976")
    private val SECOND_CODES = arrayOf("25922", "25923", "25975", "25976")

    @JvmStatic
    fun isTabletDeviceFlag(context: Context): Boolean = AppFeatureUtil.isTaskbarEnabled()

    @JvmStatic
    fun isSpecificDualScreenSize(context: Context): Boolean =
        isFoldOnlyDeviceState(context) && DisplayUtil.getDisplaySize(context).run {
            mainScreenWidth == 1920f && mainScreenHeight == 1792f &&
                    secondaryScreenWidth == 1080f && secondaryScreenHeight == 2120f
        }

    @JvmStatic
    fun isFoldOnlyDeviceContext(context: Context) = isFoldOnlyDeviceState(context)

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int {
        val density = context.resources.displayMetrics.density
        // Rounds to the nearest pixel for positive values, e.g. 10 dp at density 2.75 gives 27.5 +
        // 0.5 = 28.
        return (dp * density + 0.5f).toInt()
    }

    @JvmStatic
    fun isCrossingFoldWidth(x: Int, y: Int): Boolean =
        (x <= FOLD_SCREEN_WIDTH && y > FOLD_SCREEN_WIDTH) ||
                (y <= FOLD_SCREEN_WIDTH && x > FOLD_SCREEN_WIDTH)

    @JvmStatic
    fun getGridColumnWidth(context: Context): Int {
        // Passes the real screen size in pixels from getRealScreenSize, so the column width
        // follows the physical display rather than the current window.
        return COUIResponsiveUtils.calculateWidth(
            getScreenWidth(context),
            getScreenHeight(context),
            6,
            0,
            0,
            context
        ).toInt()
    }

    @JvmStatic
    fun getBuiltinDisplayMetrics(context: Context): Pair<DisplayMetrics, DisplayMetrics>? {
        val displayService = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        // Only built-in displays are listed; with any count other than two the method returns
        // null, which hasSubDisplay relies on.
        val displays = displayService.getDisplays("android.hardware.display.category.BUILTIN")
        val mainDisplayMateric = DisplayMetrics()
        val subDisplayMetric = DisplayMetrics()
        return if (displays.size == 2) {
            // Which display fills the main metrics depends on the folding-mode flag; the pair is
            // always returned as main to sub.
            if (VersionUtil.isFoldingModeEnabled(context)) {
                displays[0].getMetrics(mainDisplayMateric)
                displays[1].getMetrics(subDisplayMetric)
            } else {
                displays[0].getMetrics(subDisplayMetric)
                displays[1].getMetrics(mainDisplayMateric)
            }
            mainDisplayMateric to subDisplayMetric
        } else null
    }

    @JvmStatic
    fun isTabletDeviceContext(context: Context): Boolean {
        return isTabletDeviceInternal(context)
    }

    @JvmStatic
    fun getScreenHeight(context: Context?): Int = getRealScreenSize(context).y

    @JvmStatic
    fun getScreenHeightLevel(context: Context): Int {
        val screenHeight = getScreenHeight(context)
        // Thresholds are converted with the current density, e.g. at 3.0, 900 dp is 2700 px and
        // 720 dp is 2160 px, so a 2400 px tall screen is MIDDLE.
        return when {
            screenHeight >= dpToPx(context, SCREEN_HEIGHT_900F) -> SCREEN_HEIGHT_HIGH
            dpToPx(context, SCREEN_HEIGHT_720F) <= screenHeight && screenHeight < dpToPx(context, SCREEN_HEIGHT_900F) -> SCREEN_HEIGHT_MIDDLE
            else -> SCREEN_HEIGHT_LOW
        }
    }

    /** Window size class by width: 1 small (< 600 dp), 2 middle (600-839 dp), 3 large (>= 840 dp). */
    @JvmStatic
    fun getScreenType(context: Context): Int {
        val widthDp = context.resources.configuration.screenWidthDp
        return when {
            widthDp >= 840 -> 3
            widthDp >= 600 -> 2
            else -> 1
        }
    }

    @JvmStatic
    fun getOrientation(context: Context): Int = context.resources.configuration.orientation

    /**
     * Returns (0, 0) when the context is null or has no window manager, so getScreenWidth and
     * getScreenHeight then return 0.
     */
    @JvmStatic
    fun getRealScreenSize(context: Context?): Point =
        Point().also {
            if (context != null) {
                val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
                // getRealSize reports the full display without subtracting system decorations, so
                // it can exceed the current window size.
                windowManager?.defaultDisplay?.getRealSize(it)
            }
        }

    @JvmStatic
    fun getScreenWidth(context: Context?): Int = getRealScreenSize(context).x

    @JvmStatic
    fun isActivityEmbedded(activity: Activity): Boolean {
        return SplitController.getInstance().isActivityEmbedded(activity)
    }

    @JvmStatic
    fun isFoldDeviceClosed(context: Context): Boolean = isFoldOnlyDeviceState(context) && !isSystemFoldingOpen(context)

    @JvmStatic
    fun isFoldDeviceOpen(context: Context): Boolean = isFoldOnlyDeviceState(context) && isSystemFoldingOpen(context)

    /**
     * A fold device with remapping disabled is classed as a tablet here, and for the same reason
     * it is excluded from isFoldOnlyDevice and isFoldOnlyDeviceState.
     */
    @JvmStatic
    fun isTabletDevice(): Boolean {
        return DeviceStateUtil.isFoldRemapDisplayDisabled()
    }

    @JvmStatic
    private fun isTabletDeviceInternal(context: Context): Boolean {
        return DeviceStateUtil.isFoldRemapDisplayDisabled()
    }

    @JvmStatic
    fun isFoldOnlyDevice(): Boolean {
        return DeviceStateUtil.isFold() && !DeviceStateUtil.isFoldRemapDisplayDisabled()
    }

    @JvmStatic
    fun isFoldOnlyDeviceState(context: Context): Boolean {
        return DeviceStateUtil.isFold() && !DeviceStateUtil.isFoldRemapDisplayDisabled()
    }

    @JvmStatic
    fun hasLidFoldConfig(resources: Resources): Boolean {
        // getIdentifier returns 0 when the framework has no such bool, so resId > 0 guards the
        // getBoolean call.
        val resId =
            resources.getIdentifier("config_lidControlsDisplayFold", "bool", "android")
        if (resId > 0 && resources.getBoolean(resId)) {
            return true
        }
        // When the lid flag is not set, tablets are ruled out before falling back to the
        // compact-window check.
        if (DeviceStateUtil.isTablet()) {
            return false
        }
        return DeviceStateUtil.isCompactWindowMode()
    }

    @JvmStatic
    fun isSystemFoldingOpen(context: Context): Boolean {
        // Reads a global setting with CLOSE as the default, so devices that never write it always
        // read as not open.
        return Settings.Global.getInt(
            context.contentResolver, "oplus_system_folding_mode",
            SYSTEM_FOLDING_MODE_CLOSE
        ) == SYSTEM_FOLDING_MODE_OPEN
    }

    @JvmStatic
    fun isWidthSpanningFold(width: Int, foldValue: Int): Boolean {
        // Unlike isCrossingFoldWidth this is one-directional: width must exceed the threshold
        // while foldValue stays at or below it.
        return foldValue <= FOLD_SCREEN_WIDTH && width > FOLD_SCREEN_WIDTH
    }

    @JvmStatic
    fun isNotFoldNorTablet(context: Context): Boolean =
        !isPadDevice() &&
                !isFoldOnlyDeviceState(context) &&
                !isTabletDeviceContext(context)

    @JvmStatic
    fun isPadDevice(): Boolean {
        return DeviceStateUtil.isTablet()
    }

    //根据设备类型获取当前屏幕方向
    @JvmStatic
    fun getDeviceOrientation(context: Context): Int {
        val config = context.resources.configuration
        // On pads orientation is taken from the dp width and height, so a square configuration
        // reports portrait.
        return if (isPadDevice()) {
            if (config.screenWidthDp > config.screenHeightDp) {
                Configuration.ORIENTATION_LANDSCAPE
            } else {
                Configuration.ORIENTATION_PORTRAIT
            }
        } else {
            context.resources.configuration.orientation
        }
    }

    @JvmStatic
    fun isSameRatioAsScreen(context: Context, width: Int, height: Int): Boolean {
        // Example: a 1080x2400 image against a 1080x2400 screen differs by 0, giving true;
        // 1080x1920 (0.5625) against 0.45 gives false. A screen size of 0 yields NaN and the
        // comparison is false.
        return width > 0 && height > 0 &&
                (abs((width.toDouble() / height) - (getScreenWidth(context).toDouble() / getScreenHeight(context))) < SAME_RATIO_WITH_SCREEN_THRESHOLD)
    }

    @JvmStatic
    fun isNotFoldedState(context: Context): Boolean {
        // Order matters: the remap-disabled tablet case answers true before the pad case answers
        // false, and only then is the folding setting read.
        if (isTabletDeviceInternal(context)) {
            return true
        }
        if (isPadDevice()) {
            return false
        }
        return !isSystemFoldingOpen(context)
    }

    @JvmStatic
    fun hasFoldConfigAndClosed(context: Context): Boolean {
        val resources: Resources = context.resources
        // Both the lid config and a not-open folding setting are required; hasLidFoldConfig can
        // also be true through the compact-window fallback.
        return hasLidFoldConfig(resources) && !isSystemFoldingOpen(context)
    }

    @JvmStatic
    fun getDimensionPixelSize(context: Context, resId: Int): Int =
        context.resources.getDimensionPixelSize(resId)

    @JvmStatic
    fun getDisplayScale(context: Context): Float = context.resources.displayMetrics.density

    /** Portrait or landscape as the device reckons it (see getDeviceOrientation). */
    @JvmStatic
    fun getScreenMode(activity: Activity): Int = getDeviceOrientation(activity)

    @JvmStatic
    fun getScreenOrientation(context: Context): Int = getDeviceOrientation(context)

    /** True when the display service lists a second built-in display. */
    @JvmStatic
    fun hasSubDisplay(context: Context): Boolean = getBuiltinDisplayMetrics(context) != null

    @JvmStatic
    fun isDualScreen(context: Context): Boolean = isFoldOnlyDeviceState(context)

    @JvmStatic
    fun isFlipDevice(): Boolean = DeviceStateUtil.isFlipDevice()

    @JvmStatic
    fun isFoldDevice(): Boolean = DeviceStateUtil.isFold()

    @JvmStatic
    fun isFoldDevice(context: Context): Boolean = isFoldOnlyDeviceState(context)

    @JvmStatic
    fun isFoldProduct(): Boolean = DeviceStateUtil.isFold()

    @JvmStatic
    fun isFoldScreen(context: Context): Boolean = isFoldOnlyDeviceState(context)

    /** Whether the fold device is unfolded (the system folding mode is open). */
    @JvmStatic
    fun isFoldingMode(context: Context): Boolean =
        isFoldOnlyDeviceState(context) && isSystemFoldingOpen(context)

    @JvmStatic
    fun isFoldingModeEnabled(context: Context): Boolean = isFoldingMode(context)

    @JvmStatic
    fun isLargeFoldDevice(context: Context): Boolean = isFoldDeviceOpen(context)

    @JvmStatic
    fun isLargeScreen(): Boolean = isPadDevice() || isTabletDevice()

    /** The main (inner) screen is in use unless a fold device is folded. */
    @JvmStatic
    fun isMainScreen(context: Context): Boolean = !isFoldDeviceClosed(context)

    @JvmStatic
    fun isPad(): Boolean = isPadDevice()

    @JvmStatic
    fun isPortrait(context: Context): Boolean = isPortrait(context.resources)

    @JvmStatic
    fun isPortrait(resources: Resources): Boolean =
        resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    /** A screen under 600dp wide. */
    @JvmStatic
    fun isSmallScreen(context: Context): Boolean =
        context.resources.configuration.screenWidthDp < FOLD_SCREEN_WIDTH

    @JvmStatic
    fun isSmallWindow(context: Context): Boolean = isSmallScreen(context)

    @JvmStatic
    fun isSplitScreen(activity: Activity): Boolean = activity.isInMultiWindowMode

    /** In split screen, the primary window is the one at the top or start of the screen. */
    @JvmStatic
    fun isSplitScreenPrimary(activity: Activity): Boolean {
        if (!activity.isInMultiWindowMode) return false
        val location = IntArray(2)
        activity.window.decorView.getLocationOnScreen(location)
        // Only a window whose decor view starts at screen origin (0, 0) counts, so a window placed
        // in the bottom or right half returns false.
        return location[0] == 0 && location[1] == 0
    }

    /** Fill mode crops one image to the whole screen; tablets keep the fit mode. */
    @JvmStatic
    fun isSupportFillMode(): Boolean = !isTabletDevice()

    @JvmStatic
    fun isTablet(): Boolean = isPadDevice()

    @JvmStatic
    fun isTablet(context: Context): Boolean = isPadDevice() || isTabletDeviceContext(context)

    @JvmStatic
    fun isUnfoldState(context: Context): Boolean = isFoldDeviceOpen(context)

    /** Products whose separate-soft code is in one of the two code lists. */
    @JvmStatic
    fun isRamlessAodProduct(separateSoft: String): Boolean =
        separateSoft in FIRST_CODES || separateSoft in SECOND_CODES

    /**
     * Compares the lowercased brand with a fixed lowercase string, so the brand's case does not
     * matter.
     */
    @JvmStatic
    fun isOppoModel(): Boolean = getLowerCaseBrand() == "oppo"

    @JvmStatic
    fun isDailyOtaEnabled(): Boolean = com.oplus.wallpapers.rely.utils.isDailyOtaEnabled()

    @JvmStatic
    fun isFold(context: Context): Boolean = isFoldOnlyDeviceState(context)

    @JvmStatic
    fun isFoldable(context: Context): Boolean = isFoldOnlyDeviceState(context)

    @JvmStatic
    fun isFoldableDevice(context: Context): Boolean = isFoldOnlyDeviceState(context)

    @JvmStatic
    fun isDoubleScreenDevice(): Boolean = isFoldOnlyDevice()

    @JvmStatic
    fun isDualScreenDevice(context: Context): Boolean = isDualScreen(context)

    @JvmStatic
    fun isFlip(context: Context): Boolean = isFlipDevice()

    @JvmStatic
    fun isMainDevice(context: Context): Boolean = isMainScreen(context)

    @JvmStatic
    fun isFoldAndOpen(context: Context): Boolean = isFoldDeviceOpen(context)

    @JvmStatic
    fun isUnfolded(context: Context): Boolean = isFoldDeviceOpen(context)

    @JvmStatic
    fun isFolded(context: Context): Boolean = isFoldDeviceClosed(context)

    @JvmStatic
    fun isSupportAod(context: Context): Boolean = AppFeatureUtil.isAodSupported()

    @JvmStatic
    fun getAllDisplaySize(context: Context): com.oplus.wallpapers.rely.model.AllDisplaySize =
        com.oplus.wallpapers.rely.model.AllDisplaySize().apply { init(context) }
}
