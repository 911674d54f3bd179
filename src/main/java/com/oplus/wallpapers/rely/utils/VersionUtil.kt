/*
 * Top-level helpers that read system properties, settings, build fields and display data.
 * getAnimationLevel is the common source for the animation predicates: it reads a persisted
 * property and, when that is unset, maps the platform level from OplusPlatformLevelUtils. Each
 * predicate then compares the level with its own threshold. The display helpers find the largest
 * built-in display mode and a rotation-aware display size. The file-level _disableByFeatureOption
 * cache keeps a feature lookup for the life of the process.
 */
package com.oplus.wallpapers.rely.utils

import android.content.Context
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.os.Build
import android.provider.Settings
import android.view.Display
import android.view.Surface
import com.oplus.util.OplusPlatformLevelUtils
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.R
import com.oplus.wrapper.os.SystemProperties
import java.util.Locale
import com.oplus.wrapper.hardware.display.DisplayManager as WrapperDisplayManager

const val DISPLAY_CATEGORY_BUILT_IN_DISPLAYS = "android.hardware.display.category.BUILTIN"
const val KEY_DOMESTIC = "domestic"
const val KEY_ONEPLUS = "oneplus"

// Cached result of the feature option lookup
private var _disableByFeatureOption: Boolean? = null

inline fun isLowAnimationLevel(): Boolean {
    // Devices first shipped above API 34 count as low only at level 2 or below; older ones also
    // include level 3.
    return if (SystemProperties.getInt("ro.product.first_api_level", Build.VERSION.SDK_INT) > 34) {
        getAnimationLevel() <= 2
    } else {
        getAnimationLevel() <= 3
    }
}

inline fun isMinimalAnimationLevel(): Boolean {
    return getAnimationLevel() < 3
}

fun isAnimationLevelSupported(context: Context): Boolean {
    val level = getAnimationLevel()
    // Levels below 4 are always supported; only level 4 and above consult the feature option.
    return if (level < 4) {
        true
    } else {
        // The feature value is fetched once and reused by later calls, which only reach here when
        // the level is 4 or above.
        _disableByFeatureOption = _disableByFeatureOption ?: AppFeatureUtil.isClockCropMixColorDisabled
        return !(_disableByFeatureOption ?: false)
    }
}

fun isFeatureDisabled(): Boolean {
    return !AppFeatureUtil.isLightWeightOs
}

fun isEnabledByDefault(): Boolean {
    return true
}

fun isOnePlusOverseas(): Boolean {
    // A OnePlus image counts as overseas whenever its area property is anything other than
    // "domestic", including empty.
    return getSystemExtBrand() == KEY_ONEPLUS && getSystemExtArea() != KEY_DOMESTIC
}

fun isRealmeBrand(): Boolean {
    return getSystemExtBrand() == "realme"
}

inline fun getAndroidVersion(): String {
    return "Android${Build.VERSION.RELEASE}"
}

fun getAnimationLevel(): Int {
    val animation = SystemProperties.getInt("persist.sys.oplus.anim_level", -1)
    // -1 marks the persisted property as unset.
    return if (animation != -1) {
        animation
    } else {
        val instance = OplusPlatformLevelUtils.getInstance(AbsWallpapersApp.appContext)
        // Map the platform animation level to the app's animation level
        when (instance.getPlatformAnimationLevel()) {
            1 -> {
                4
            }

            2 -> {
                3
            }

            3 -> {
                2
            }

            else -> {
                4
            }
        }
    }
}

fun getLowerCaseBrand(default: String? = null): String? {
    // Locale.ENGLISH keeps the lowercasing independent of the device locale.
    return Build.BRAND?.lowercase(Locale.ENGLISH) ?: default
}

inline fun getBrandValue(context: Context): Int {
    return context.resources.getInteger(R.integer.brand_value)
}

fun isSimpleAnimationLevel(): Boolean {
    val level = getAnimationLevel()
    return level in arrayOf(1, 2)
}

fun getMaxDisplaySize(context: Context): Point {
    // With multi-display support only built-in displays are considered; otherwise every display
    // is.
    val displays = if (FeatureFlags.isMultiDisplaySupport()) {
        (context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager).getDisplays(DISPLAY_CATEGORY_BUILT_IN_DISPLAYS)
    } else {
        (context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager).displays
    }
    if (displays.isEmpty()) {
        LogUtils.w("DeviceInfoUtils", "Find no availableDisplay, return default size")
        return Point(1080, 1920)
    }
    // Displays are ranked by width plus height. Example: 1080x2400 (3480) wins over 1440x1440
    // (2880).
    return (displays.map { getMaxModeSize(it) }.maxByOrNull {
        it.x + it.y
    } ?: Point(1080, 1920)).apply {
        LogUtils.d("DeviceInfoUtils", "Maximum size of all $x*$y")
    }
}

fun getMaxModeSize(display: Display): Point {
    val modes: Array<out Display.Mode> = display.supportedModes
    val maxModeSize = Point()
    if (modes.isNotEmpty()) {
        // Modes are compared by their physical, unrotated dimensions.
        val maxMode = modes.maxBy { it.physicalWidth + it.physicalHeight }
        maxModeSize.set(maxMode.physicalWidth, maxMode.physicalHeight)

        LogUtils.d(
            "DeviceInfoUtils",
            "Maximum size of display ${maxMode.physicalWidth}*${maxMode.physicalHeight}, " +
                    "mode size ${modes.size}"
        )
    } else {
        // With no modes the result is 1080x1920.
        maxModeSize.set(1080, 1920)
        LogUtils.w("DeviceInfoUtils", "Empty display mode list, return default size")
    }
    return maxModeSize
}

inline fun getTestSetting(context: Context, defaultValue: Int): Int {
    return Settings.System.getInt(context.contentResolver, "com.oplus.wallpapers.test", defaultValue)
}

fun getOplusRomVersion(defValue: String? = null): String? {
    // A blank or missing property yields defValue.
    return (SystemProperties.get("ro.build.version.oplusrom") ?: "").let { result ->
        if (result.isNotBlank()) result else defValue
    }
}

inline fun getOperator(defValue: String? = null): String? {
    return (SystemProperties.get("ro.vendor.oplus.operator") ?: "").let { result ->
        if (result.isNotBlank()) result else defValue
    }
}

inline fun getOtaVersion(): String {
    return SystemProperties.get("ro.build.version.ota")
}

inline fun getProduct(default: String? = null): String? {
    return Build.PRODUCT ?: default
}

fun Context.getDisplaySize2(): Point {
    val manager = getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    // Pads, and folding mode when remapping is not disabled, use the stable display size, swapped
    // to landscape when the default display is rotated 90 or 270. Other devices use the real size
    // of the default display.
    return if (isTabletOrFolded()) {
        val displaySize = WrapperDisplayManager(manager).getStableDisplaySize()
        val index = manager.getDisplay(Display.DEFAULT_DISPLAY).rotation
        if (index == Surface.ROTATION_90 || index == Surface.ROTATION_270) {
            val tempWidth = displaySize.x
            displaySize.x = displaySize.y
            displaySize.y = tempWidth
        }
        displaySize
    } else {
        Point().also { manager.getDisplay(Display.DEFAULT_DISPLAY).getRealSize(it) }
    }
}

fun Context.getDisplaySize(): Point {
    val point = getDisplaySize2()
    // The swap depends on the context's own display rotation. Example: stable 1600x2560 at
    // rotation 90 becomes 2560x1600 in getDisplaySize2 and is swapped back to 1600x2560 here if
    // this display is also at 90.
    val currentRotation = getDisplay()?.rotation
    if (currentRotation == Surface.ROTATION_90 || currentRotation == Surface.ROTATION_270) {
        val tempWidth = point.x
        point.x = point.y
        point.y = tempWidth
    }
    return point
}

inline fun getSystemExtBrand(): String {
    return SystemProperties.get("ro.oplus.image.system_ext.brand")
}

inline fun getSystemExtArea(): String {
    return SystemProperties.get("ro.oplus.image.system_ext.area")
}

inline fun getPipelineRegion(defaultValue: String): String {
    return SystemProperties.get("ro.oplus.pipeline.region", defaultValue)
}

inline fun isDailyOtaEnabled(): Boolean {
    return SystemProperties.getBoolean("ro.oplus.dailyota", false)
}

fun Context.isFoldingModeEnabled(): Boolean {
    // An unset setting reads as -1, so only an explicit 1 counts as enabled.
    return Settings.Global.getInt(this.contentResolver, "oplus_system_folding_mode", -1) == 1
}

inline fun isAnimationLevelAtLeast3(): Boolean {
    return getAnimationLevel() >= 3
}

inline fun isAnimationLevelAtLeast4(): Boolean {
    return getAnimationLevel() >= 4
}

inline fun Context.isTabletOrFolded(): Boolean {
    return DisplayUtils.isPadDevice() || (isFoldingModeEnabled() && !FeatureFlags.isFoldRemapDisplayDisabled())
}
