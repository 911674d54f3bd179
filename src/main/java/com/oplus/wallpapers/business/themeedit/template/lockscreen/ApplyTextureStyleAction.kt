/*
 * Switches the lockscreen texture: it pauses playback, records the texture index in the background
 * style, puts the middle and top bitmaps on the template's views, mirrors them into the
 * GraffitiDifference, then animates the fashion view.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen

import android.graphics.Bitmap
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.PlaybackEventHelper
import com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti.GraffitiDifference

class ApplyTextureStyleAction(
    private val template: GraffitiLockscreenTemplate,
    private val texIndex: Int,
    private val middleBitmap: Bitmap?,
    private val topBitmap: Bitmap?
) : () -> Unit {

    override fun invoke() {
        PlaybackEventHelper.dispatchPause(template.viewModel)
        // Skipped when backgroundStyle is null, while the bitmaps below are still applied.
        template.themeData.inspirationTheme.lockWallpaperStyle.backgroundStyle?.textureStyle =
            texIndex
        template.setFashionBitmap(template.getFashionView(), middleBitmap)
        template.getFashionView()?.requestLayout()
        template.setTopBitmap(template.getTopImageView(), topBitmap)
        (template.themeData.extThemeData.extLockWallpaperStyle.difference as? GraffitiDifference)?.apply {
            // Qualified with this@ because inside apply the bare names resolve to the
            // GraffitiDifference's own properties.
            middleBitmap = this@ApplyTextureStyleAction.middleBitmap
            stickyBitmap = this@ApplyTextureStyleAction.topBitmap
        }
        template.animateScaleAndAlpha(
            template.getFashionView()!!, 0.9f, 1f, 1f, 1f, EmptyFadeEndAction
        )
    }
}
