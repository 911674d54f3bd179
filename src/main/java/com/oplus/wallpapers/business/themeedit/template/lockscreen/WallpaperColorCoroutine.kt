package com.oplus.wallpapers.business.themeedit.template.lockscreen

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * Helper for [PhotoFrameLockscreenTemplate]: for style 3, tints the widgets from the
 * wallpaper bitmap unless the lock wallpaper has an online id.
 */
internal fun PhotoFrameLockscreenTemplate.applyDynamicColorIfNeeded(
    isSwitchStyle: Boolean,
    styleIndex: Int
) {
    // Runs only for style 3, and never while the style is being switched.
    if (!isSwitchStyle && styleIndex == 3) {
        val curBoardingThemeOnlineBean =
            viewModel.themeData
        val lockWallpaperOnlineId: String? =
            curBoardingThemeOnlineBean?.inspirationTheme?.lockWallpaperStyle?.lockWallpaperOnlineId
        // A blank online id is treated the same as a missing one.
        if (lockWallpaperOnlineId.isNullOrBlank()) {
            val originBitmap = photoFrameDifference.wallpaperBitmap
            // With no wallpaper bitmap there is nothing to sample, so no tint is started.
            if (originBitmap != null) {
                // Tinting runs in a new scope so this function returns without waiting for it.
                CoroutineScope(Dispatchers.Default).launch {
                    tintWidgetsFromWallpaper(originBitmap)
                }
            }
        }
    }
}
