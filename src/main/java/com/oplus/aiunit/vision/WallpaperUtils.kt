package com.oplus.aiunit.vision

import com.oplus.wallpapers.rely.utils.AppFeatureUtil

/** Wallpaper feature switches read by the scalable views. */
object WallpaperUtils {
    /** The zoom (scale) effect on wallpapers is on unless the keyguard zoom feature is disabled. */
    @JvmStatic
    fun isScaleEffectEnabled(): Boolean = !AppFeatureUtil.isKgZoomWallpaperDisabled()
}
