/*
 * Picks the ThemeApplier for the current device by checking fold state, then pad, then tablet
 * context, and otherwise falls back to NormalWallpaperThemeApply.
 */
package com.oplus.wallpapers.apply

import android.content.Context
import com.oplus.wallpapers.apply.flip.FlipThemeApply
import com.oplus.wallpapers.apply.fold.FoldWallpaperThemeApply
import com.oplus.wallpapers.apply.pad.PadThemeApply
import com.oplus.wallpapers.rely.utils.DeviceUtil

object ThemeApplyFactory {
    fun createThemeApply(context: Context): ThemeApplier {
        // The order of checks matters: a device that passes several of them gets the first match.
        return if (DeviceUtil.isFoldOnlyDeviceState(context)) {
            FoldWallpaperThemeApply(context)
        } else if (DeviceUtil.isPadDevice()) {
            PadThemeApply(context)
        } else if (DeviceUtil.isTabletDeviceContext(context)) {
            FlipThemeApply(context)
        } else {
            NormalWallpaperThemeApply(context)
        }
    }
}
