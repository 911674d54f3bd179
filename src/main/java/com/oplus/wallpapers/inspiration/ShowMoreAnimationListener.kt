/*
 * Reacts to the end of the more-button animation. It hides the layout after a hide animation and
 * re-enables auto showing. It then folds any pending scroll offset into the list scroll distance
 * and decides from that distance whether the button should show, writing the decision into the
 * shared flag.
 */
package com.oplus.wallpapers.inspiration

import android.view.View
import android.view.animation.Animation
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlin.jvm.internal.Ref

class ShowMoreAnimationListener(
    private val isShow: Boolean,
    private val activity: InspirationTemplatesActivity,
    private val slideResult: Ref.BooleanRef,
    private val checkScroll: Boolean
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
        LogUtils.i("InspirationActivity", "showMoreWallpaperAnimation onAnimationStart")
    }

    override fun onAnimationEnd(animation: Animation?) {
        LogUtils.i("InspirationActivity", "showMoreWallpaperAnimation onAnimationEnd")
        if (!isShow) {
            activity.inspirationThemTempActivityBinding.moreInspirationLayout.visibility = View.GONE
        }
        activity.setAutoShowMoreButton(true)
        if (activity.getScrollOffset() != 0) {
            // Example: a pending offset of 300 against a threshold of 200 gives true. The 300 is
            // stored as the list scroll distance and the offset is cleared.
            slideResult.element =
                activity.getScrollOffset() > activity.getMoreThemeButtonShowSlide()
            activity.setListScrollDy(activity.getScrollOffset())
            activity.setScrollOffset(0)
        } else {
            // When there is no pending offset, the last stored list scroll distance is compared
            // instead.
            slideResult.element =
                activity.getListScrollDy() > activity.getMoreThemeButtonShowSlide()
        }
        // Without checkScroll, the button changes only when the result differs from the state just
        // animated to. With checkScroll, the button is hidden while the list can still scroll
        // down.
        if (!checkScroll) {
            if (isShow != slideResult.element) {
                activity.showMoreThemeButton(slideResult.element)
            }
        } else if (activity.inspirationThemTempActivityBinding.inspirationList.canScrollVertically(1)) {
            activity.showMoreThemeButton(false)
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {
        LogUtils.i("InspirationActivity", "showMoreWallpaperAnimation onAnimationRepeat")
    }
}
