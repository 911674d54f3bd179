/*
 * Derives a gradient from the wallpaper bitmap and sends its start color, end color and defaultH
 * to the view model as the desktop gradient color.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

import android.graphics.Bitmap
import com.oplus.wallpapers.core.ability.utils.ColorUtil
import com.oplus.wallpapers.core.data.utils.PreviewBitmapManager

internal suspend fun PhotoFrameLockscreenTemplate.tintWidgetsFromWallpaper(originBitmap: Bitmap) {
    // The flag passed is true when PreviewBitmapManager finds the bitmap not brighter than 90.
    val gradient = ColorUtil.getGradientColorEntity(
        getTemplateContext(),
        originBitmap,
        !PreviewBitmapManager.getInstance().isWallpaperBrightThan(getTemplateContext(), originBitmap, 90)
    )
    viewModel.sendDesktopGradientColor(
        true,
        gradient.startColor,
        gradient.endColor,
        gradient.defaultH
    )
}
