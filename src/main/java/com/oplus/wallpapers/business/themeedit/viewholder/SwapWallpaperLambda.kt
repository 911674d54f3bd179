/*
 * Transition callback that finishes swapping the desktop wallpaper. Each instance carries an
 * updateTime, and a call is dropped unless that value still equals holder.lastUpdateTime, so a
 * callback from an older transition cannot act on a newer one. If the switcher is already showing
 * the holder's wallpaper layer, or the animator was replaced, it only hides the preview. Otherwise
 * it swaps the switcher's image views, resets the new view with the drawable, matrix and
 * tilt-shift data, and reapplies the style through applyStyleWithPreview.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.animation.Animator
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.oplus.wallpapers.core.ability.tiltshiftblur.TiltShiftData
import com.oplus.wallpapers.core.data.model.themes.HomeWallpaperStyle
import com.oplus.wallpapers.rely.utils.ImageSwitchAnimator
import com.oplus.wallpapers.rely.utils.LogUtils

class SwapWallpaperLambda(
    private val updateTime: Long,
    private val holder: DesktopViewHolder,
    private val switcher: ImageSwitchAnimator,
    private val showWallpaperPreview: Boolean,
    private val style: HomeWallpaperStyle,
    private val bitmap: Bitmap,
    private val matrix: Matrix?,
    private val tiltShiftData: TiltShiftData?,
    private val drawable: Drawable,
) : (Animator?, ImageView, Boolean) -> Unit {
    /**
     * isReplaced reports whether the animator was replaced, as the log below shows.
     */
    override fun invoke(animator: Animator?, imageView: ImageView, isReplaced: Boolean) {
        if (updateTime != holder.lastUpdateTime) {
            LogUtils.info(
                holder.tag,
                "Skipping outdated transition callback"
            )
            return
        }

        LogUtils.info(
            holder.tag,
            "Animator isReplaced: $isReplaced"
        )
        if (switcher.currentImageView == holder.wallpaperLayer || isReplaced) {
            LogUtils.info(
                holder.tag,
                "swapWallpaper() showWallpaperPreview false"
            )
            DesktopViewHolder.dispatchPreviewVisibility(holder, false, 1)
        } else {
            // The outgoing view is emptied and hidden before the swap. Only the target view,
            // freshly reset with the drawable, is made visible again by showImmediately.
            switcher.currentImageView?.setImageDrawable(null)
            switcher.hideImmediately()
            val targetImageView = switcher.swapImageView()
            holder.callResetWallpaperView(targetImageView, drawable, matrix, tiltShiftData)
            switcher.showImmediately()
            DesktopViewHolder.applyStyleWithPreview(holder, showWallpaperPreview, style, bitmap, matrix, tiltShiftData, true)
        }
    }
}
