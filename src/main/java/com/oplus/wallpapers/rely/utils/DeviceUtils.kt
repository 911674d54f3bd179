/*
 * Gathers device, brand, version, animation-level, screen and fold queries in one object so Java
 * code can call them as statics. Nearly every member forwards to a top-level function of this
 * package, to DeviceUtil, to DeviceStateUtil or to a Context extension, and several names are
 * aliases of one check. Only the window size type and the bold font check compute anything here.
 * The two feature flags are read once and cached for the life of the process.
 */
package com.oplus.wallpapers.rely.utils

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.os.Build
import com.oplus.content.OplusFeatureConfigManager
import com.oplus.wallpapers.rely.AbsWallpapersApp

/**
 * The device, brand and version helpers of VersionUtil.kt and DeviceUtil under the object name
 * the callers use.
 */
object DeviceUtils {

    /**
     * Values returned by getWindowSizeType, which isMediumWindow compares against.
     */
    private const val WINDOW_SIZE_COMPACT = 0
    private const val WINDOW_SIZE_MEDIUM = 1
    private const val WINDOW_SIZE_EXPANDED = 2
    /**
     * Width thresholds in dp, compared with Configuration.screenWidthDp; a width equal to a
     * threshold falls in the wider class.
     */
    private const val WIDTH_DP_MEDIUM = 600
    private const val WIDTH_DP_EXPANDED = 840

    /**
     * Lazy, so the feature manager is queried on first use only and the answer is kept for the
     * life of the process.
     */
    private val graffitiSupported by lazy {
        OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.wallpaper.graffiti")
    }

    private val materialColoringSupported by lazy {
        OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.uxdesign.material_coloring")
    }

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = DeviceUtil.dpToPx(context, dp)

    /**
     * The package-qualified name is needed here and below, because an unqualified call would
     * resolve to this member of the same name and call itself.
     */
    @JvmStatic
    fun getAndroidVersion(): String = com.oplus.wallpapers.rely.utils.getAndroidVersion()

    @JvmStatic
    fun getAnimationLevel(): Int = com.oplus.wallpapers.rely.utils.getAnimationLevel()

    /**
     * getAnimLevel and getDeviceLevel both return getAnimationLevel unchanged.
     */
    @JvmStatic
    fun getAnimLevel(): Int = getAnimationLevel()

    /** The performance level of the device, which the animation level follows. */
    @JvmStatic
    fun getDeviceLevel(): Int = getAnimationLevel()

    /**
     * The two getBrand overloads return different kinds of value: this one gives the lower-case
     * brand string, and the Context one gives the numeric brand value.
     */
    @JvmStatic
    fun getBrand(): String? = getLowerCaseBrand()

    @JvmStatic
    fun getBrand(context: Context): Int = getBrandValue(context)

    @JvmStatic
    fun getBrandValue(context: Context): Int = com.oplus.wallpapers.rely.utils.getBrandValue(context)

    /**
     * Uses the application context held by AbsWallpapersApp, for callers that have no Context.
     */
    @JvmStatic
    fun getBrandValue(): Int = getBrandValue(AbsWallpapersApp.appContext)

    @JvmStatic
    fun getMaxDisplaySize(context: Context): Point = com.oplus.wallpapers.rely.utils.getMaxDisplaySize(context)

    @JvmStatic
    fun getModel(): String? = Build.MODEL

    @JvmStatic
    fun getOperator(): String? = com.oplus.wallpapers.rely.utils.getOperator()

    @JvmStatic
    fun getOsVersion(): String? = getOplusRomVersion()

    @JvmStatic
    fun getOtaVersion(): String = com.oplus.wallpapers.rely.utils.getOtaVersion()

    @JvmStatic
    fun getPipelineRegion(defaultValue: String): String =
        com.oplus.wallpapers.rely.utils.getPipelineRegion(defaultValue)

    @JvmStatic
    fun getProduct(): String? = com.oplus.wallpapers.rely.utils.getProduct()

    /**
     * Returns the same value as getSystemExtArea.
     */
    @JvmStatic
    fun getRegion(): String = getSystemExtArea()

    @JvmStatic
    fun getSystemExtArea(): String = com.oplus.wallpapers.rely.utils.getSystemExtArea()

    @JvmStatic
    fun getSystemExtBrand(): String = com.oplus.wallpapers.rely.utils.getSystemExtBrand()

    /**
     * Compares the system area string exactly with KEY_DOMESTIC; any other area, or an empty one,
     * counts as not domestic.
     */
    @JvmStatic
    fun isDomesticVersion(): Boolean = getSystemExtArea() == KEY_DOMESTIC

    @JvmStatic
    fun getScreenWidth(context: Context): Int = DeviceUtil.getScreenWidth(context)

    @JvmStatic
    fun getScreenHeight(context: Context): Int = DeviceUtil.getScreenHeight(context)

    @JvmStatic
    fun getScreenSize(context: Context): Point = DeviceUtil.getRealScreenSize(context)

    @JvmStatic
    fun getStableDisplaySize(context: Context): Point = context.getDisplaySize()

    @JvmStatic
    fun getStableDisplaySize2(context: Context): Point = context.getDisplaySize2()

    @JvmStatic
    fun getTestSetting(context: Context, defaultValue: Int): Int =
        com.oplus.wallpapers.rely.utils.getTestSetting(context, defaultValue)

    /** 0 compact (under 600dp wide), 1 medium (under 840dp), 2 expanded. */
    @JvmStatic
    fun getWindowSizeType(context: Context): Int {
        // Example: 599dp gives compact, 600 to 839dp gives medium, and 840dp or more gives
        // expanded. The width comes from the current configuration, so it changes with rotation
        // and window resizing.
        val widthDp = context.resources.configuration.screenWidthDp
        return when {
            widthDp < WIDTH_DP_MEDIUM -> WINDOW_SIZE_COMPACT
            widthDp < WIDTH_DP_EXPANDED -> WINDOW_SIZE_MEDIUM
            else -> WINDOW_SIZE_EXPANDED
        }
    }

    @JvmStatic
    fun isMediumWindow(context: Context): Boolean = getWindowSizeType(context) == WINDOW_SIZE_MEDIUM

    @JvmStatic
    fun isAlternateBrand(): Boolean = isRealmeBrand()

    @JvmStatic
    fun isRealmeBrand(): Boolean = com.oplus.wallpapers.rely.utils.isRealmeBrand()

    @JvmStatic
    fun isOnePlusOverseas(): Boolean = com.oplus.wallpapers.rely.utils.isOnePlusOverseas()

    /**
     * isOosDevice and isOosVariant return the same answer as the overseas check above.
     */
    @JvmStatic
    fun isOosDevice(): Boolean = isOnePlusOverseas()

    @JvmStatic
    fun isOosVariant(): Boolean = isOnePlusOverseas()

    @JvmStatic
    fun isAnimationLevelAtLeast3(): Boolean = com.oplus.wallpapers.rely.utils.isAnimationLevelAtLeast3()

    @JvmStatic
    fun isAnimationLevelAtLeast4(): Boolean = com.oplus.wallpapers.rely.utils.isAnimationLevelAtLeast4()

    @JvmStatic
    fun isAnimationLevelSupported(context: Context): Boolean =
        com.oplus.wallpapers.rely.utils.isAnimationLevelSupported(context)

    @JvmStatic
    fun isLowAnimationLevel(): Boolean = com.oplus.wallpapers.rely.utils.isLowAnimationLevel()

    @JvmStatic
    fun isMinimalAnimationLevel(): Boolean = com.oplus.wallpapers.rely.utils.isMinimalAnimationLevel()

    @JvmStatic
    fun isSimpleAnimationLevel(): Boolean = com.oplus.wallpapers.rely.utils.isSimpleAnimationLevel()

    /**
     * Reads the application context's configuration, not an activity's; any positive font weight
     * adjustment counts as bold.
     */
    @JvmStatic
    fun isBoldFontEnabled(): Boolean =
        AbsWallpapersApp.appContext.resources.configuration.fontWeightAdjustment > 0

    @JvmStatic
    fun isDailyOtaEnabled(): Boolean = com.oplus.wallpapers.rely.utils.isDailyOtaEnabled()

    @JvmStatic
    fun isEnabledByDefault(): Boolean = com.oplus.wallpapers.rely.utils.isEnabledByDefault()

    @JvmStatic
    fun isFeatureDisabled(): Boolean = com.oplus.wallpapers.rely.utils.isFeatureDisabled()

    @JvmStatic
    fun isSupportedDevice(): Boolean = !isFeatureDisabled()

    /**
     * True for every blur level other than zero, so DeviceFeatures.isDeviceSupportBlur gives the
     * same answer.
     */
    @JvmStatic
    fun isSupportBlur(): Boolean = !AppFeatureUtil.isBlurLevelZero()

    @JvmStatic
    fun isGraffitiSupported(): Boolean = graffitiSupported

    /**
     * The context is not used; the answer is the cached feature flag.
     */
    @JvmStatic
    fun isMaterialColoringSupported(context: Context): Boolean = materialColoringSupported

    @JvmStatic
    fun isFlipDevice(): Boolean = DeviceStateUtil.isFlipDevice()

    @JvmStatic
    fun isFlipDevice(context: Context): Boolean = isFlipDevice()

    @JvmStatic
    fun isFold(context: Context): Boolean = DeviceStateUtil.isFold()

    /**
     * The sources differ: this overload asks DeviceStateUtil.isFold, while the Context overload
     * below asks DeviceUtil.isFoldOnlyDeviceState.
     */
    @JvmStatic
    fun isFoldDevice(): Boolean = DeviceStateUtil.isFold()

    @JvmStatic
    fun isFoldDevice(context: Context): Boolean = DeviceUtil.isFoldOnlyDeviceState(context)

    @JvmStatic
    fun isFoldOnlyDeviceState(context: Context): Boolean = DeviceUtil.isFoldOnlyDeviceState(context)

    @JvmStatic
    fun isFoldDeviceOpen(context: Context): Boolean = DeviceUtil.isFoldDeviceOpen(context)

    /**
     * isFoldExpanded, isFoldOpen, isUnfolded and isFoldingMode all return this same Context check.
     */
    @JvmStatic
    fun isFoldingModeEnabled(context: Context): Boolean = context.isFoldingModeEnabled()

    @JvmStatic
    fun isFoldExpanded(context: Context): Boolean = context.isFoldingModeEnabled()

    @JvmStatic
    fun isFoldOpen(context: Context): Boolean = context.isFoldingModeEnabled()

    @JvmStatic
    fun isUnfolded(context: Context): Boolean = context.isFoldingModeEnabled()

    @JvmStatic
    fun isLandscape(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    @JvmStatic
    fun isPadDevices(): Boolean = DeviceUtil.isPadDevice()

    /**
     * isTablet and isPadDevices check only the device type, while isTabletMode asks through the
     * given Context.
     */
    @JvmStatic
    fun isTablet(): Boolean = DeviceUtil.isPadDevice()

    @JvmStatic
    fun isTabletMode(context: Context): Boolean = DeviceUtil.isTabletDeviceContext(context)

    @JvmStatic
    fun isTabletOrFolded(context: Context): Boolean = context.isTabletOrFolded()

    /** Wallpapers are cut to 2K on screens wider than that. */
    @JvmStatic
    fun needLimitWallpaperSize(context: Context): Boolean =
        DeviceUtil.getScreenWidth(context) > DeviceUtil.WIDTH_PIXELS_2K

    @JvmStatic
    fun isFoldingMode(context: Context): Boolean = context.isFoldingModeEnabled()
}
