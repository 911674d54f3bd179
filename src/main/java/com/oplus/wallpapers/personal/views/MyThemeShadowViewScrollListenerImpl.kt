/*
 * Runs a shadow view and a theme button through a two-stage animation driven by carousel scrolling
 * and snapping. When the centered card drifts at least 0.4 of its width from the middle, the
 * process animator and the pending button runnable are cancelled, and a spring feeds shadow alpha
 * and button progress while the view at fade start is held for alignment. When the card returns
 * within 0.1 of its width at the snap target set by onSnap, a 650 ms animator drives the shadow's
 * process value and changeShadowImage receives the new item; a button spring follows 360 ms later.
 * isSettled orders the stages: the fade's delayed callback clears it, only then can the process
 * stage run, and its end sets it again.
 */
package com.oplus.wallpapers.personal.views

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import androidx.dynamicanimation.animation.FloatValueHolder
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.animation.dynamicanimation.SpringAnimation2
import com.garberex.appcompat.animation.dynamicanimation.b_2
import com.garberex.appcompat.animation.dynamicanimation.c
import com.oplus.dynamicframerate.DynamicFrameRateManager
import com.oplus.wallpapers.business.personalize.R
import com.oplus.wallpapers.business.personalize.adapter.PictureAdapter
import com.oplus.wallpapers.business.personalize.bean.MyThemeViewData
import com.oplus.wallpapers.business.personalize.ui.WallpaperCarouselLayoutManager
import com.oplus.wallpapers.rely.utils.DeviceUtil
import kotlin.math.abs

internal class MyThemeShadowViewScrollListenerImpl(
    private val recyclerView: RecyclerView?,
    private val rootView: View?,
    private val changeShadowImage: (MyThemeViewData) -> Unit
) : MyThemeRecyclerViewScrollListener(),
    MySnapHelper.OnSnapListener {

    /**
     * Found lazily by ensureShadowView on the first scroll or overscroll callback, then kept.
     */
    private var shadowView: WallpaperShadowView? = null
    private var allThemeButton: AllThemeButton? = rootView?.findViewById(R.id.allThemeButton)

    private var buttonAnimation: SpringAnimation2? = null
    private var fadeInAnimation: SpringAnimation2? = null
    private var processAnimator: ValueAnimator? = null
    /**
     * Held as one instance so onScrolled can remove the exact callback that
     * scheduleButtonAnimation posted.
     */
    private val buttonSpringRunnable = Runnable { startButtonSpring() }

    private var screenWidth = 0

    // --- Store target centerView and position for frozen display ---
    private var centerView: View? = null          // still track the current center view
    /**
     * Snapshot taken when a fade starts; alignShadowView prefers it while hasSavedView is true.
     * Both are cleared by the fade's delayed callback or when the process stage starts.
     */
    private var savedCenterView: View? = null     // saved when fade starts
    private var savedPosition: Int? = null        // saved when fade starts

    private var currentPosition = -1
    private var lastPosition = -1

    private var hasSavedView = false              // marks if we're in the middle of a fade-hold cycle


    // Animation control
    private var isProcessAnimating = false
    private var isButtonAnimating = false
    /**
     * Starts true so the first fade may run; the fade's delayed callback clears it and the process
     * animator's end sets it again.
     */
    private var isSettled = true
    private var isIdle = true
    private var scrollState = RecyclerView.SCROLL_STATE_IDLE
    /**
     * Stays -1 until onSnap runs, so no process stage starts before the first snap.
     */
    private var snapTargetPosition = -1
    private var pendingShowAnimation = false

    // Direction tracking
    private var scrollingForward = true

    /**
     * Clamps into the item range: with 5 items, 7 becomes 4 and -1 becomes 0. An empty or missing
     * adapter keeps the previous target.
     */
    override fun onSnap(isFling: Boolean, position: Int) {
        val adapter = recyclerView?.adapter ?: return
        val itemCount = adapter.itemCount
        if (itemCount == 0) return
        snapTargetPosition = position.coerceIn(0, itemCount - 1)
    }

    // === Fade in ===

    private fun startFadeIn() {
        // Skipped while a fade already holds its snapshot, or while a completed fade is still
        // waiting for its process stage.
        if (hasSavedView) return
        if (!isSettled) return

        hasSavedView = true
        // Save the exact position and view from the current center
        savedPosition = currentPosition
        savedCenterView = centerView

        val spring = c(0f)
            .g(0.4f)
            .d(0f)

        fadeInAnimation?.c()

        fadeInAnimation = b_2(FloatValueHolder(0f))
            .m(0.1f)
            .B(spring)
            .b { _, value, _ ->
                val p = value.coerceIn(MIN_ALPHA, MAX_ALPHA)
                // Shadow alpha and button progress follow the spring
                shadowView?.setViewAlpha(p)
                updateButtonProgress(p)
            }
            .a { _, _, _, _ ->
                shadowView?.postDelayed(
                    {
                        // After a 30 ms delay, this releases the snapshot, zeroes shadow process
                        // and button progress, and starts the process stage if a settle arrived
                        // during the fade.
                        isSettled = false
                        hasSavedView = false
                        savedPosition = null
                        savedCenterView = null
                        shadowView?.setViewProcess(0f)
                        updateButtonProgress(0f)

                        if (pendingShowAnimation) {
                            pendingShowAnimation = false
                            startProcessAnimation()
                        }
                    }, 30
                )
            }
            .o(MAX_ALPHA)

        fadeInAnimation?.r()
    }

    // === Process animation ===

    private fun startProcessAnimation() {
        // Needs a completed fade (isSettled false) and is ignored while already running.
        if (isProcessAnimating) return
        if (isSettled) return

        isProcessAnimating = true

        if (centerView == null) return

        // Dropping the snapshot makes alignment use the live center view before the new item is
        // reported.
        savedCenterView = null
        savedPosition = null
        alignShadowView()
        notifyPositionChanged()

        // Drives setViewProcess from 0 to 1 over 650 ms with the shadow fully opaque.
        // ValueAnimator.cancel also calls onAnimationEnd, so a cancel from onScrolled restores the
        // settled state too.
        processAnimator = ValueAnimator.ofFloat(MIN_ALPHA, MAX_ALPHA).apply {
            duration = 650
            addUpdateListener { value -> onProcessAnimationUpdate(value) }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    shadowView?.setViewProcess(MIN_ALPHA)
                    shadowView?.setViewAlpha(MAX_ALPHA)
                }

                override fun onAnimationEnd(animator: Animator) {
                    isSettled = true
                    isProcessAnimating = false
                    resetFrameRate()
                }

                override fun onAnimationCancel(animator: Animator) = Unit
                override fun onAnimationRepeat(animator: Animator) = Unit
            })
        }
        // The frame rate is raised for this animator before it starts and reset in onAnimationEnd.
        boostFrameRate()
        processAnimator?.start()

        scheduleButtonAnimation()
    }

    private fun onProcessAnimationUpdate(animator: ValueAnimator) {
        val value = (animator.animatedValue as Float).coerceIn(MIN_ALPHA, MAX_ALPHA)
        shadowView?.setViewProcess(value)
    }

    // === Process animation: frame rate utilities ===

    private fun boostFrameRate() {
        DynamicFrameRateManager.setFrameRateNoContext(
            processAnimator, null,
            1,
            -1, null
        )
    }

    private fun resetFrameRate() {
        DynamicFrameRateManager.setFrameRateNoContext(
            processAnimator, null,
            1,
            -2, null
        )
    }

    private fun ensureShadowView() {
        if (shadowView != null) return
        shadowView = rootView?.findViewById(R.id.coeView)
    }

    // === Button spring ===

    private fun scheduleButtonAnimation() {
        // Not rescheduled while a button spring is running; the 360 ms delay lets the button
        // follow the process stage.
        if (isButtonAnimating) return
        allThemeButton?.postDelayed(buttonSpringRunnable, 360)
    }

    private fun startButtonSpring() {
        val spring = c(MAX_ALPHA)
            .g(0.8f)
            .d(0f)
            .f(1f)

        buttonAnimation?.c()
        isButtonAnimating = true

        buttonAnimation = b_2(FloatValueHolder(0f))
            .m(0.1f)
            .B(spring)
            .o(0f)
            .b { _, value, _ ->
                updateButtonProgress(value.coerceIn(0f, MAX_ALPHA))
            }
            .a { _, _, _, _ ->
                updateButtonProgress(MAX_ALPHA)
                isButtonAnimating = false
            }

        buttonAnimation?.r()
    }

    /**
     * Shared by the fade spring and the button spring, which both write the same progress value.
     */
    private fun updateButtonProgress(processFactor: Float) {
        allThemeButton?.setAnimationProgress(processFactor)
    }

    // === Position ===

    private fun notifyPositionChanged() {
        // Reports an item only when the center differs from the last one reported; the initial -1
        // lets the first report through.
        if (lastPosition == currentPosition) return
        lastPosition = currentPosition
        val adapter = recyclerView?.adapter as? PictureAdapter ?: return
        adapter.getItem(lastPosition)?.let { changeShadowImage(it) }
    }

    // Use savedCenterView while a fade holds it, otherwise the live center view
    private fun alignShadowView() {
        // For example, a card 400 high at scaleY 0.9, with x 100 and width 600, and a 200-wide
        // shadow: x = 100 + 300 - 100 = 300 and translationY = -20.
        val targetView = if (hasSavedView && savedCenterView != null) savedCenterView else centerView
        val sv = shadowView ?: return
        targetView?.let { view ->
            val shadowTranslationY = -(view.height * (1f - view.scaleY) / 2f)
            sv.x = view.x + (view.width / 2f - sv.width / 2f)
            sv.translationY = shadowTranslationY
        }
    }

    // === Scroll ===

    override fun onOverScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        ensureShadowView()
        shadowView?.translationX = -dx.toFloat()
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        scrollState = newState
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            isIdle = false
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        ensureShadowView()

        if (isIdle) return
        if (screenWidth == 0) {
            screenWidth = DeviceUtil.getScreenWidth(recyclerView.context)
        }

        val layoutManager = recyclerView.layoutManager
        val carousel = layoutManager as? WallpaperCarouselLayoutManager ?: return

        currentPosition = carousel.findCenterPosition()
        centerView = carousel.findViewByPosition(currentPosition)

        val view = centerView ?: return

        scrollingForward = dx > 0
        alignShadowView()

        // Offset of the card's center from the list's center, as a fraction of card width. A list
        // 1080 wide and a card 600 wide centered at 780 give 240/600 = 0.4, which takes the fade
        // branch; values from 0.1 up to 0.4 change nothing.
        val centerPosition = recyclerView.width / 2
        val viewCenterX = view.left + view.width / 2
        val processFactor = abs(centerPosition - viewCenterX)
            .toFloat() / view.width.toFloat()

        when {
            // Cancels the process animator and removes the pending button runnable before fading.
            processFactor >= 0.4f -> {
                pendingShowAnimation = false
                processAnimator?.cancel()
                allThemeButton?.removeCallbacks(buttonSpringRunnable)
                buttonAnimation?.c()
                startFadeIn()
            }

            processFactor < ANIM_STEP_SIZE -> {
                // Only the snap target starts the process stage. If no fade has completed yet, the
                // start waits in pendingShowAnimation for the fade's delayed callback.
                if (snapTargetPosition == currentPosition) {
                    if (isSettled) {
                        pendingShowAnimation = true
                    } else {
                        startProcessAnimation()
                    }
                }
            }
        }
    }


    private companion object {
        const val MIN_SCALE = 0.0f
        const val MAX_SCALE = 1.0f
        const val MIN_ALPHA = 0.0f
        const val MAX_ALPHA = 1.0f
        const val ANIM_STEP_SIZE = 0.1f

    }
}
