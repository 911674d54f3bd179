package com.oplus.wallpapers.rely.utils

import com.oplus.content.OplusFeatureConfigManager

/**
 * Device state utility class.
 *
 * Provides device feature detection functionality, using lazy loading.
 */
object DeviceStateUtil {

    // Device features - lazy loading for each feature flag
    private val allDayModeDisabled by lazy {
        // Each flag is queried from the feature config manager at most once per process, on first
        // access. A later change to the feature list is not seen until restart.
        OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.disable_aod_all_day_mode")
    }
    /**
     * Video mode AOD support
     * Indicates whether the device supports AOD in video mode
     */
    private val videoModeAodSupport by lazy {
        OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.display.video_mode_aod_support")
    }

    /**
     * LCD AOD mode
     * Indicates whether the device uses LCD AOD
     */
    private val lcdAodMode by lazy {
        OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.display.lcd_aod_mode")
    }

    /**
     * Fold remapping display disabled
     * Indicates whether the device is a fold with remapping display disabled
     */
    private val foldRemapDisplayDisabled by lazy {
        // Evaluated with short-circuit &&, so non-fold devices never query the remap feature and
        // always report false.
        isFold() && OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.fold_remap_display_disabled")
    }

    /**
     * Multi display support
     * True when separate wallpapers for multiple displays are supported or fold remapping display is disabled
     */
    private val multiDisplaySupport by lazy {
        // Reading this first also initialises foldRemapDisplayDisabled and the fold flag, because
        // the getters force those lazies. The separate-wallpaper check runs first, so the fold
        // query is skipped when it is true.
        isSeparateWallpaperMultiDisplay() || isFoldRemapDisplayDisabled()
    }

    /**
     * Separate wallpaper multi-display support
     * Indicates whether separate wallpapers for multiple displays are supported
     */
    private val separateWallpaperMultiDisplay by lazy {
        OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.wallpaper.separate_wallpaper_for_multi_display")
    }

    /**
     * Fold device support
     * Indicates whether the device is a foldable
     */
    private val foldHardware by lazy {
        OplusFeatureConfigManager.getInstance().hasFeature("oplus.hardware.type.fold")
    }

    /**
     * UX icon EXP support
     * Indicates whether the uxicon_exp feature is present
     */
    private val uxIconExp by lazy {
        OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.uxicon_exp")
    }

    /**
     * WM size resolution switch support
     * Indicates whether resolution switching via wm size is supported
     */
    private val wmSizeResolutionSwitch by lazy {
        OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.display.wm_size_resolution_switch_support")
    }

    @JvmStatic
    val hasAodSupport: Boolean
        get() = aodSupport

    @JvmStatic
    val hasAodPreventBurnSupport: Boolean
        get() = aodPreventBurnSupport

    /**
     * Declared after the public getters that read it. This is fine because a lazy delegate is only
     * evaluated when a getter is called, not when the object initialises.
     */
    private val aodPreventBurnSupport by lazy {
        OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.display.aod_prevent_burn_support")
    }

    private val aodSupport by lazy {
        OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.display.aod_support")
    }

    /**
     * Tablet support
     * Indicates whether the device is a tablet
     */
    private val tablet by lazy {
        OplusFeatureConfigManager.getInstance().hasFeature("oplus.hardware.type.tablet")
    }

    @JvmStatic
    fun isTablet(): Boolean {
        return tablet
    }

    /**
     * Resolution switch support
     * Indicates whether the device supports resolution switching
     */
    private val resolutionSwitchSupport by lazy {
        OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.display.resolution_switch_support")
    }

    @JvmStatic
    fun hasResolutionSwitchSupport() : Boolean{
        return resolutionSwitchSupport
    }
    /**
     * Check if device supports resolution switch via WM size
     * @return whether WM size resolution switch is supported
     */
    @JvmStatic
    val hasWmSizeResolutionSwitchSupport: Boolean
        get() = wmSizeResolutionSwitch

    /**
     * Compact window mode
     * Indicates whether the device supports compact window mode
     */
    private val compactWindowMode by lazy {
        OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.windowmode.compact")
    }

    /**
     * Check if compact window mode is supported
     * @return whether device supports compact window mode
     */
    @JvmStatic
    fun isCompactWindowMode(): Boolean {
        return compactWindowMode
    }

    /**
     * Check if all-day AOD mode is disabled
     * @return whether all-day AOD mode is disabled
     */
    @JvmStatic
    fun isAodAllDayModeDisabled(): Boolean {
        return allDayModeDisabled
    }

    @JvmStatic
    fun isFoldRemapDisplayDisabled(): Boolean {
        // True only on fold hardware that also declares the remap-disabled feature.
        // AnimatorFactory uses it to pick the shorter enter duration.
        return foldRemapDisplayDisabled
    }

    @JvmStatic
    fun isFold(): Boolean {
        return foldHardware
    }

    /**
     * Check if device uses LCD AOD mode
     * @return whether LCD AOD mode is used
     */
    @JvmStatic
    fun isLcdAodMode(): Boolean {
        return lcdAodMode
    }

    /**
     * Check if separate wallpaper for multi-display is supported
     * @return whether separate wallpaper for multi-display is supported
     */
    @JvmStatic
    fun isSeparateWallpaperMultiDisplay(): Boolean {
        return separateWallpaperMultiDisplay
    }

    /**
     * Check if multi-display mode is supported
     * @return whether multi-display mode is supported
     */
    @JvmStatic
    fun isMultiDisplaySupport(): Boolean {
        // True when either separate per-display wallpapers are supported or the device is a fold
        // with remap disabled. The fold case counts as multi-display even without the
        // separate-wallpaper feature.
        return multiDisplaySupport
    }

    /**
     * Check if the uxicon_exp feature is present
     * @return whether the uxicon_exp feature is present
     */
    @JvmStatic
    fun isUxIconExp(): Boolean {
        return uxIconExp
    }

    /**
     * Check if video mode AOD is supported
     * @return whether video mode AOD is supported
     */
    @JvmStatic
    fun isVideoModeAodSupport(): Boolean {
        return videoModeAodSupport
    }

    private val flipHardware by lazy {
        OplusFeatureConfigManager.getInstance().hasFeature("oplus.hardware.type.flip")
    }

    private val applyRepeatable by lazy {
        OplusFeatureConfigManager.getInstance().hasFeature("oplus.software.wallpaper.apply_repeatable")
    }

    @JvmStatic
    fun isFoldDevice(): Boolean = isFold()

    @JvmStatic
    fun isFlipDevice(): Boolean = flipHardware

    /** Fold hardware keeps its own home super wallpaper flag per theme. */
    @JvmStatic
    fun isHomeSuperWallpaperSupported(): Boolean = isFold()

    @JvmStatic
    fun isMultiDisplayDevice(): Boolean = isMultiDisplaySupport()

    /** The per-display wallpaper flag bits (0x10, 0x20) exist only with separate multi-display wallpapers. */
    @JvmStatic
    fun supportsExtendedWallpaperFlags(): Boolean = isSeparateWallpaperMultiDisplay()

    @JvmStatic
    fun shouldSkipSecondaryScreenSplit(): Boolean = !isSeparateWallpaperMultiDisplay()

    @JvmStatic
    fun isApplyRepeatable(): Boolean = applyRepeatable
}
