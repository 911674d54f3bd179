/*
 * Answers the feature questions of the preview and blur pages by delegating to DeviceUtils,
 * DeviceUtil and AppFeatureUtil. It also holds the only shared state here, the blur check box
 * flag.
 */
package com.oplus.wallpapers.rely.utils

import android.content.Context
import android.graphics.Point

/**
 * Device capability queries used by the blur panels and the preview pages.
 */
object DeviceFeatures {
    /** Real-time background blur is available unless the platform blur level is 0. */
    @JvmStatic
    fun isDeviceSupportBlur(): Boolean = DeviceUtils.isSupportBlur()

    /** Preview layouts use the compact (phone) style on screens under 600dp wide. */
    @JvmStatic
    fun isSmallScreen(context: Context): Boolean = DeviceUtil.isSmallScreen(context)

    /** Real screen size in pixels. */
    @JvmStatic
    fun getDisplaySize(context: Context): Point = DeviceUtils.getScreenSize(context)

    /** Tablets and unfolded fold devices may rotate the preview; phones stay portrait. */
    @JvmStatic
    fun isLandscapeSupported(context: Context): Boolean =
        DeviceUtil.isPadDevice() || DeviceUtils.isFoldingModeEnabled(context)

    /** Light-weight OS: the preview bitmap is saved and applied instead of the named wallpaper file. */
    @JvmStatic
    fun isSimpleMode(): Boolean = AppFeatureUtil.isLightWeightOs

    /** The wallpaper path is not handed to other pages when in simple mode; a cached copy is. */
    @JvmStatic
    fun isPreviewBlocked(): Boolean = isSimpleMode()

    /** Blur check box state of the system wallpaper preview, shared by all its pages. */
    @Volatile
    private var blurState = false

    /**
     * Volatile makes the value visible across threads but does not order writers, so the last call
     * wins; the flag starts false in each new process.
     */
    @JvmStatic
    fun setBlurState(blur: Boolean) {
        blurState = blur
    }

    @JvmStatic
    fun isBlurState(): Boolean = blurState

    /** Full-quality effects (tilt-shift blur etc.) run everywhere except on the light-weight OS. */
    @JvmStatic
    fun isSupported(): Boolean = !AppFeatureUtil.isLightWeightOs
}
