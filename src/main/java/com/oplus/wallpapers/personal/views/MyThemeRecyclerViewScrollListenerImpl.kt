/*
 * Keeps a background and a bottom shadow in step with a horizontally scrolling carousel. After the
 * list first leaves the idle state, each onScrolled call finds the centered card and passes its
 * item to changeBackgroundImage when the center position changes. It then places the shadow under
 * that card and sets background drawable alpha from how far the card has moved, measured against
 * edge gaps recorded on the first scroll.
 */
package com.oplus.wallpapers.personal.views

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.oplus.wallpapers.business.personalize.R
import com.oplus.wallpapers.business.personalize.adapter.PictureAdapter
import com.oplus.wallpapers.business.personalize.bean.MyThemeViewData
import com.oplus.wallpapers.business.personalize.ui.WallpaperCarouselLayoutManager
import com.oplus.wallpapers.rely.utils.DeviceUtil
import kotlin.math.abs

internal class MyThemeRecyclerViewScrollListenerImpl (
    rootView: View?,
    private val changeBackgroundImage: (MyThemeViewData) -> Unit
) : MyThemeRecyclerViewScrollListener() {

    private var bottomShadowView: ImageView? = rootView?.findViewById(R.id.cardBottomShadow)
    private var wallpaperBackground: MyThemeWallpaperBackground? = rootView?.findViewById(R.id.wallpaperBackground)

    private var screenWidth = 0

    /**
     * Gaps between the center card and the screen's left and right edges, each recorded once; 0
     * means not yet recorded.
     */
    private var centerViewDistanceFromFullLeftEdge = 0f
    private var centerViewDistanceFromFullRightEdge = 0f

    /**
     * onScrolled does nothing until the first non-idle state, so layout passes before any user
     * scroll are ignored.
     */
    private var hasScrolled = false
    private var currentPosition = -1

    override fun onOverScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        bottomShadowView?.translationX = -dx.toFloat()
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            hasScrolled = true
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (!hasScrolled) return
        if (screenWidth == 0) {
            screenWidth = DeviceUtil.getScreenWidth(recyclerView.context)
        }
        val layoutManager = recyclerView.layoutManager
        val carousel = layoutManager as? WallpaperCarouselLayoutManager ?: return
        val adapter = recyclerView.adapter as? PictureAdapter ?: return

        val isScrollingRight = dx > 0
        val center = carousel.findCenterPosition()
        val centerView = carousel.findViewByPosition(center) ?: return

        if (centerViewDistanceFromFullLeftEdge == 0f) {
            centerViewDistanceFromFullLeftEdge = centerView.left.toFloat()
        }
        if (centerViewDistanceFromFullRightEdge == 0f) {
            centerViewDistanceFromFullRightEdge = screenWidth.toFloat() - centerView.right
        }

        // The callback fires once per change of center position, not on every frame.
        if (currentPosition != center) {
            currentPosition = center
            adapter.getItem(currentPosition)?.let(changeBackgroundImage)
        }

        // Scrolling right (dx > 0) measures against the left gap; otherwise, dx of 0 included, it
        // measures against the right gap.
        val edgeReference =
            if (isScrollingRight) {
                ::centerViewDistanceFromFullLeftEdge to centerView.left.toFloat()
            } else {
                ::centerViewDistanceFromFullRightEdge to screenWidth.toFloat() - centerView.right
            }
        val property = edgeReference.first
        val distanceToEdge = edgeReference.second
        val distanceToBoundary = abs(distanceToEdge - property.get())

        // Half the height lost to scaleY lifts the shadow; for example, a height of 400 at scaleY
        // 0.9 gives -20.
        val scaleDelta = centerView.height * (1f - centerView.scaleY)
        val translationY = -(scaleDelta / 2f)

        bottomShadowView?.let { gradient ->
            gradient.x = centerView.x + (centerView.width / 2f - gradient.width / 2f)
            gradient.translationY = translationY
        }

        // With a recorded gap of 100, a current gap of 60 sets the current drawable's alpha to
        // 60/100 + 0.1 = 0.7, and a gap of 130 sets the next drawable's alpha to 1 - 30/100 + 0.1
        // = 0.8; both are clamped to 0..1.
        if (distanceToBoundary > 0f) {
            if (distanceToEdge < property.get()) {
                val alpha = (distanceToEdge / property.get() + SHADOW_VIEW_RATE_OFFSET)
                    .coerceIn(MIN_SCALE, MAX_SCALE)
                wallpaperBackground?.setCurrentDrawableAlpha(alpha)
            } else {
                val alpha = (1f - distanceToBoundary / property.get() + SHADOW_VIEW_RATE_OFFSET)
                    .coerceIn(MIN_SCALE, MAX_SCALE)
                wallpaperBackground?.setNextDrawableAlpha(alpha)
            }
        }
    }

    private companion object {
        const val MIN_SCALE = 0.0f
        const val MAX_SCALE = 1.0f
        const val SHADOW_VIEW_RATE_OFFSET = 0.1f
    }
}
