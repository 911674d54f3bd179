/*
 * Over 250 ms, animates the recycler view's bottom margin from the layout height minus the
 * recycler's bottom padding down to zero.
 */
package com.oplus.wallpapers.ai.aiwallpaper

import android.animation.ValueAnimator
import android.widget.FrameLayout
import com.oplus.wallpapers.rely.utils.setBottomMargin

private class ListPaddingAnimator(
    val layout: FrameLayout,
    val activity: AiWallpaperManagerActivity
) : () -> Unit {

    override fun invoke() {
        // For example, a layout height of 300 and a padding of 40 start the margin at 260 and end
        // it at 0.
        val valueAnimator = ValueAnimator.ofInt(
            layout.height - activity.aiWallpaperManagerActivityBinding.recyclerview.paddingBottom,
            0
        )
        // ofInt produces Int values, so the cast in the listener matches the animated type.
        valueAnimator.addUpdateListener { animator ->
            activity.aiWallpaperManagerActivityBinding.recyclerview.setBottomMargin(animator.animatedValue as Int)
        }
        valueAnimator.setDuration(250)
        valueAnimator.start()
    }
}
