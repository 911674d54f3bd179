package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.Interpolator
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.animation.i
import com.garberex.appcompat.cardview.COUICardView
import com.garberex.appcompat.viewpager.COUIViewPager2
import com.oplus.wallpapers.business.themeedit.viewholder.BaseLivecycleViewHolder
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.isFoldingMode
import com.oplus.wallpapers.rely.utils.isFoldingModeEnabled
import com.oplus.wallpapers.rely.utils.isLayoutRtl

/**
 * Manager class for handling animations in full screen preview mode.
 * Manages enter and exit animations for ViewPager2 transitions between different views.
 */
/**
 * A class representing an animator for full preview in the theme editing toolkit.
 * Handles enter and exit animations for ViewPager2 containing preview images.
 */
class FullPreviewAnimator {
    /**
     * Callback interface for full preview animation events and lifecycle management.
     */
    interface FullPreviewCallback {
        /**
         * Called with the drawable of the current page's view holder.
         */
        fun onDrawableReady(drawable: Drawable)
        /**
         * Attaches the enter animation set to the animator.
         * @param animatorSet The animation set to be attached
         * @param animationData Function applying animation data to an animator
         */
        fun attachEnterAnimation(animatorSet: AnimatorSet, animationData: (Animator, AnimData) -> Unit)
        /**
         * Attaches the exit animation set to the animator.
         * @param animatorSet The animation set to be attached
         * @param animationData Function applying animation data to an animator
         */
        fun attachExitAnimation(animatorSet: AnimatorSet, animationData: (Animator, AnimData) -> Unit)
    }

    private var callback: FullPreviewCallback? = null
    private var enterAnimator: AnimatorSet? = null
    private var exitAnimator: AnimatorSet? = null

    private var scaleXRange: AnimRange = AnimRange(1f, 1f)
    private var scaleYRange: AnimRange = AnimRange(1f, 1f)
    private var translationYRange: AnimRange = AnimRange(0f, 0f)
    private var radiusRange: AnimRange = AnimRange(0f, 0f)
    private var leftTranslationXRange: AnimRange = AnimRange(0f, 0f)
    private var rightTranslationXRange: AnimRange = AnimRange(0f, 0f)

    companion object {
        const val SCALE_X = "scaleX"
        const val SCALE_Y = "scaleY"
        const val TRANSLATION_Y = "translationY"
        const val RADIUS = "radius"
        const val TRANSLATION_X = "translationX"
        const val ALPHA = "alpha"

        const val BASE_ANIMATION_DURATION = 550L
        const val TOP_BOTTOM_PANNEL_ANIDURATION = 350L
        const val QUIT_BUTTON_ANIMATION_DURATION = 500L
        const val RADIUS_ANIMATION_DURATION = 100L

        const val SPRING_INTERPOLATOR_MAIN_RESPONSE = 0.55
        const val SPRING_INTERPOLATOR_SECONDARY_RESPONSE = 0.4
        const val SPRING_INTERPOLATOR_QUIT_RESPONSE = 0.8
        const val SPRING_INTERPOLATOR_FOLD_ALPHA_RESPONSE = 0.3
        const val SPRING_INTERPOLATOR_BOUNCE = 0.0
        const val SPRING_INTERPOLATOR_VELOCITY = 0.00
        const val SPRING_INTERPOLATOR_VELOCITYUNIT = 6666.0

        const val TAG = "FullPreviewAnim"

        // Shared ranges: enter fades to end (0) and exit restores to start (1).
        private val alphaRange = AnimRange(1f, 0f)
        private val reversedAlphaRange = AnimRange(0f, 1f)
    }

    /**
     * A class representing animation configuration parameters.
     * @property duration The duration of the animation in milliseconds
     * @property response The response parameter for spring animation
     * @property isLog Whether to use logging interpolator for debugging
     */
    data class AnimData(val duration: Long? = null, val response: Double? = null, val isLog: Boolean = false) {
        override fun toString(): String {
            return "FullPreviewAnimData(duration=$duration, response=$response, isLog=$isLog)"
        }
    }

    /**
     * Data class representing a range of animation values.
     * @property start The starting value of the range
     * @property end The ending value of the range
     */
    data class AnimRange(val start: Any, var end: Any) {
        override fun toString(): String {
            return "($start to $end)"
        }
    }

    /**
     * A interpolator wrapper that logs interpolation values for debugging purposes.
     * @property target The actual interpolator being wrapped
     */
    class LoggingInterpolator(private val target: Interpolator) : Interpolator {
        override fun getInterpolation(input: Float): Float {
            val result = target.getInterpolation(input)
            LogUtils.i(TAG, "wrapper getInterpolation input=$input, result=$result")
            return result
        }
    }

    /**
     * Creates a spring interpolator, wrapped in a logging one when requested.
     */
    private fun createInterpolator(response: Double, isDAMPINGRATIO_BOUNCEEnable: Boolean): Interpolator {
        // Builds the platform spring interpolator from a response value and the shared bounce,
        // velocity and velocity-unit constants; only the response differs between call sites.
        val interpolator = i(
            response,
            SPRING_INTERPOLATOR_BOUNCE,
            SPRING_INTERPOLATOR_VELOCITY,
            SPRING_INTERPOLATOR_VELOCITYUNIT
        )
        return if (isDAMPINGRATIO_BOUNCEEnable) LoggingInterpolator(interpolator) else interpolator
    }

    /**
     * Applies animation data to this animator.
     * @receiver The animator to be configured
     * @param data The animation configuration data to apply
     */
    fun Animator.applyAnimData(data: AnimData) {
        // A null duration or response leaves the animator's current value in place, so
        // AnimData(RADIUS_ANIMATION_DURATION) sets only the duration and keeps the default
        // interpolator.
        data.duration?.let { this.duration = it }
        data.response?.let {
            // Logging is never enabled here; it comes only from data.isLog, so a caller never gets
            // a logging interpolator wrapped a second time.
            val interpolator = createInterpolator(it, false)
            this.interpolator = if (data.isLog) LoggingInterpolator(interpolator) else interpolator
        }
    }

    /**
     * Handles the exit animation for the given viewpager and text panel.
     */
    private fun startExitAnimation(viewPager: COUIViewPager2, textPanel: View, confirmBtn: View?) {
        // Same rule as for enter: cancelling first lets exit start from wherever the enter
        // animation left each property.
        if (enterAnimator?.isRunning == true) {
            LogUtils.i(TAG, "toggle exit, enter still in animation")
            enterAnimator?.cancel()
        }
        exitAnimator = buildExitAnimatorSet(viewPager, textPanel, confirmBtn)
        LogUtils.i(TAG, "create exit animation")
        exitAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                super.onAnimationEnd(animation, isReverse)
                LogUtils.i(TAG, "exit animationEnd isReverse=$isReverse")
                // Clearing the field on end is what playTransition checks to decide whether ranges
                // may be recaptured; cancel also triggers onAnimationEnd, so a cancelled set
                // clears it too.
                exitAnimator = null
            }

            override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
                super.onAnimationStart(animation, isReverse)
                LogUtils.i(TAG, "exit animationStart isReverse=$isReverse")
            }
        })
        exitAnimator?.start()
    }

    /**
     * Gets the index of the left page in the ViewPager2.
     * @param context The context for RTL layout direction check
     * @param index The current page index
     * @return The index of the left page
     */
    private fun getLeftPageIndex(context: Context, index: Int): Int {
        // In RTL layouts adapter order runs right to left, so the visually left neighbour has the
        // next index; with LTR it has the previous one.
        return if (context.isLayoutRtl) index + 1 else index - 1
    }

    /**
     * Gets the index of the right page in the ViewPager2.
     * @param context The context for RTL layout direction check
     * @param index The current page index
     * @return The index of the right page
     */
    private fun getRightPageIndex(context: Context, index: Int): Int {
        return if (context.isLayoutRtl) index - 1 else index + 1
    }

    /**
     * Prepares animation data by calculating scale, transition, and radius ranges.
     */
    private fun prepareAnimData(viewPager: COUIViewPager2, curIsMainScreenState: Boolean) {
        val pos = viewPager.currentItem
        val viewPagerY = viewPager.y
        val recyclerView = viewPager.getChildAt(0) as RecyclerView
        val parent = viewPager.parent as View
        val screenHeight = parent.height
        val screenWidth = parent.width
        // Pages are looked up by adapter position; findViewByPosition returns null when that page
        // is not laid out, and every branch below skips that page.
        var curPage = recyclerView.layoutManager?.findViewByPosition(pos)
        if (curPage != null) {
            // Example: a 1080 px wide parent and a 720 px page give wScale 1.5; with a 1280 px
            // tall page the ratio is about 1.78 and newHeight is 1920.
            val wScale = screenWidth.toFloat() / curPage.width
            val ratio = curPage.height.toFloat() / curPage.width
            val newHeight = (screenWidth.toFloat() * ratio).toInt()
            val newWidth = (screenHeight.toFloat() * ratio).toInt()
            LogUtils.i(TAG,
                "padAdapt foldClose ${curPage.context.isFoldingMode()} " +
                        "curIsMainScreenState ${curIsMainScreenState} "+
                        "screenHeight $screenHeight "+
                        "screenWidth $screenWidth "+
                        "parent.height ${parent.height} "+
                        "parent.width ${parent.width} "+
                        "height ${curPage.height} " +
                        "width ${curPage.width} "+
                        "newHeight $newHeight " +
                        "newWidth $newWidth " +
                        "height ${curPage.height}")
            // Folding main screen: both axes use the width scale so the page keeps its aspect
            // ratio. It scales about its centre, so it is centred using its unscaled height.
            if (curPage.context.isFoldingMode() && curIsMainScreenState) {
                scaleXRange = AnimRange(curPage.scaleX, wScale)
                scaleYRange = AnimRange(curPage.scaleY, wScale)
                // Centring offset: half the free vertical space minus the pager's own top, e.g.
                // (2400 - 1280) / 2 - 200 = 360.
                translationYRange = AnimRange(curPage.translationY, (parent.height - curPage.height) / 2 - viewPagerY)
                if (curPage is COUICardView) radiusRange = AnimRange(curPage.radius, 0f)
            } else if (curPage.context.isFoldingModeEnabled() && !curIsMainScreenState) {
                (screenHeight.toFloat() / curPage.height).also {
                    scaleXRange = AnimRange(curPage.scaleX, it)
                    scaleYRange = AnimRange(curPage.scaleY, it)
                }
                translationYRange = AnimRange(curPage.translationY, (parent.height - curPage.height) / 2 - viewPagerY)
                if (curPage is COUICardView) radiusRange = AnimRange(curPage.radius, 0f)
            }else{
                // Otherwise each axis is scaled on its own to fill the parent, so the aspect ratio
                // may change.
                scaleXRange = AnimRange(curPage.scaleX, screenWidth.toFloat() / curPage.width)
                scaleYRange = AnimRange(curPage.scaleY, screenHeight.toFloat() / curPage.height)
                translationYRange = AnimRange(curPage.translationY, (parent.height - curPage.height) / 2 - viewPagerY)
                // Corners go to 0 so the full-screen page has square edges; radius is only
                // animated on card views.
                if (curPage is COUICardView) radiusRange = AnimRange(curPage.radius, 0f)
            }
            LogUtils.i(TAG, "padAdapt prepareAnimData viewpagerY=$viewPagerY viewPagerParentW:H=${parent.width}:${parent.height}, curPageW:H=${curPage.width}:${curPage.height}")
        }

        // Side pages slide outward by the RecyclerView padding: the left one by minus paddingStart
        // and the right one by plus paddingEnd.
        val pageMarginLeft = recyclerView.paddingStart.toFloat()
        val pageMarginRight = recyclerView.paddingEnd.toFloat()
        val leftPage = recyclerView.layoutManager?.findViewByPosition(getLeftPageIndex(recyclerView.context, pos))
        val rightPage = recyclerView.layoutManager?.findViewByPosition(getRightPageIndex(recyclerView.context, pos))
        if (leftPage != null) {
            leftTranslationXRange = AnimRange(leftPage.translationX, -pageMarginLeft)
        }
        if (rightPage != null) {
            rightTranslationXRange = AnimRange(rightPage.translationX, 0f + pageMarginRight)
        }
        LogUtils.i(TAG,
            "prepareAnimData " +
                "curPage{scaleX=$scaleXRange, scaleY=$scaleYRange, transY=$translationYRange, radius=$radiusRange} " +
                " leftPage={transX=$leftTranslationXRange}" +
                ", rightPage={transX=$rightTranslationXRange}")
    }

    /**
     * Prepares side page animation data for side page transitions.
     */
    private fun prepareSidePageData(viewPager: COUIViewPager2) {
        val recyclerView = viewPager.getChildAt(0) as RecyclerView
        val pageMarginLeft = recyclerView.paddingStart.toFloat()
        val pageMarginRight = recyclerView.paddingEnd.toFloat()
        val pos = viewPager.currentItem
        val leftPage = recyclerView.layoutManager?.findViewByPosition(getLeftPageIndex(recyclerView.context, pos))
        val rightPage = recyclerView.layoutManager?.findViewByPosition(getRightPageIndex(recyclerView.context, pos))
        if (leftPage != null) {
            leftTranslationXRange = AnimRange(leftPage.translationX, -pageMarginLeft)
        }
        if (rightPage != null) {
            rightTranslationXRange = AnimRange(rightPage.translationX, 0f + pageMarginRight)
        }
    }

    /**
     * Handles the enter animation for the given viewpager and title layout.
     * @param viewPager The COUIViewPager2 containing the content to animate
     * @param titleLayout The title layout view to animate
     * @param confirmBtn The confirm button view to animate, can be null
     * @param callback The callback to receive animation lifecycle events
     */
    fun startEnterAnimation(
        viewPager: COUIViewPager2,
        titleLayout: View,
        confirmBtn: View?,
        callback: FullPreviewCallback?,
    ) {
        // A running exit is cancelled before the enter set is built, so the new animators start
        // from the page's current, partly animated values instead of two sets fighting over the
        // same properties.
        if (exitAnimator?.isRunning == true) {
            LogUtils.i(TAG, "toggle enter, exit still in animation")
            exitAnimator?.cancel()
        }
        enterAnimator = buildEnterAnimatorSet(viewPager, titleLayout, confirmBtn, callback)
        LogUtils.i(TAG, "create enter animation")
        enterAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                super.onAnimationEnd(animation, isReverse)
                LogUtils.i(TAG, "enter animationEnd isReverse=$isReverse")
                // Enter counterpart of the exit reset; both fields must be null before
                // prepareAnimData runs again.
                enterAnimator = null
            }

            override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
                super.onAnimationStart(animation, isReverse)
                LogUtils.i(TAG, "enter animationStart isReverse=$isReverse")
            }
        })
        enterAnimator?.start()

    }

    private fun buildEnterAnimatorSet(
        viewPager: COUIViewPager2,
        textPanel: View,
        confirmBtn: View?,
        callback: FullPreviewCallback?,
    ): AnimatorSet {
        // Paging is turned off while in full preview so a swipe cannot move the pages being
        // animated; exit turns it back on.
        viewPager.isUserInputEnabled = false

        val childOnlyCurPos = viewPager.currentItem
        val recyclerView = viewPager.getChildAt(0) as RecyclerView
        val animatorSet = AnimatorSet()
        var animator: ObjectAnimator?
        var curPage = recyclerView.layoutManager?.findViewByPosition(childOnlyCurPos)
        if (curPage != null) {
            // Scaling about the centre keeps the page centred while the translation moves it
            // vertically.
            curPage.pivotX = curPage.width.toFloat() / 2
            curPage.pivotY = curPage.height.toFloat() / 2
            // Each animator starts from the live property value, not from the range start, so an
            // enter that interrupts an exit carries on smoothly.
            animator = ObjectAnimator.ofFloat(curPage, SCALE_X, curPage.scaleX, scaleXRange.end as Float)
            animator.applyAnimData(AnimData(BASE_ANIMATION_DURATION, SPRING_INTERPOLATOR_MAIN_RESPONSE))
            val animatorY = ObjectAnimator.ofFloat(curPage, SCALE_Y, curPage.scaleY, scaleYRange.end as Float)
            animatorY.applyAnimData(AnimData(BASE_ANIMATION_DURATION, SPRING_INTERPOLATOR_MAIN_RESPONSE))
            val animator2 = ObjectAnimator.ofFloat(curPage, TRANSLATION_Y, curPage.translationY, translationYRange.end as Float)
            animator2.applyAnimData(AnimData(BASE_ANIMATION_DURATION, SPRING_INTERPOLATOR_MAIN_RESPONSE))
            animatorSet.play(animator).with(animatorY).with(animator2)
            if (curPage is COUICardView) {
                val radiusAnimator = ObjectAnimator.ofFloat(curPage, RADIUS, curPage.radius, radiusRange.end as Float)
                radiusAnimator.applyAnimData(AnimData(RADIUS_ANIMATION_DURATION))
                // The radius change starts halfway through the main motion: 550 * 0.5 = 275 ms,
                // lasting 100 ms.
                animatorSet.play(radiusAnimator).after((BASE_ANIMATION_DURATION * 0.5f).toLong())
            }
            if (callback != null) {
                // The callback is kept only when one is passed, so a later exit still reaches the
                // last callback given even if this call passes null.
                this.callback = callback
                callback.attachEnterAnimation(animatorSet) { animator, animData ->
                    animator.applyAnimData(animData)
                }
            }
            (recyclerView.getChildViewHolder(curPage) as? BaseLivecycleViewHolder)?.let {
                // Runs only for BaseLivecycleViewHolder pages and uses the stored callback, so it
                // can fire for a callback saved on an earlier call.
                it.exitPreviewDrawable?.let { d -> this.callback?.onDrawableReady(d) }
            }
        }
        curPage = recyclerView.layoutManager?.findViewByPosition(getLeftPageIndex(recyclerView.context, childOnlyCurPos))

        if (curPage != null) {
            animator = ObjectAnimator.ofFloat(curPage, TRANSLATION_X, curPage.translationX, leftTranslationXRange.end as Float)
            animator.applyAnimData(AnimData(BASE_ANIMATION_DURATION, SPRING_INTERPOLATOR_MAIN_RESPONSE))
            // Neighbour pages fade to 0 while sliding out; the fade uses its own 500 ms duration
            // and a softer response.
            val alphaAnimator = ObjectAnimator.ofFloat(curPage, ALPHA, curPage.alpha, alphaRange.end as Float)
            alphaAnimator.applyAnimData(AnimData(QUIT_BUTTON_ANIMATION_DURATION, SPRING_INTERPOLATOR_FOLD_ALPHA_RESPONSE))
            animatorSet.play(animator).with(alphaAnimator)
        }
        curPage = recyclerView.layoutManager?.findViewByPosition(getRightPageIndex(recyclerView.context, childOnlyCurPos))
        if (curPage != null) {
            animator = ObjectAnimator.ofFloat(curPage, TRANSLATION_X, curPage.translationX, rightTranslationXRange.end as Float)
            animator.applyAnimData(AnimData(BASE_ANIMATION_DURATION, SPRING_INTERPOLATOR_MAIN_RESPONSE))
            val alphaAnimator = ObjectAnimator.ofFloat(curPage, ALPHA, curPage.alpha, alphaRange.end as Float)
            alphaAnimator.applyAnimData(AnimData(QUIT_BUTTON_ANIMATION_DURATION, SPRING_INTERPOLATOR_FOLD_ALPHA_RESPONSE))
            animatorSet.play(animator).with(alphaAnimator)
        }
        // The text panel always fades; the confirm button fades only when it is present.
        var alphaAnimator = ObjectAnimator.ofFloat(textPanel, ALPHA, textPanel.alpha, alphaRange.end as Float)
        alphaAnimator.applyAnimData(AnimData(TOP_BOTTOM_PANNEL_ANIDURATION, SPRING_INTERPOLATOR_SECONDARY_RESPONSE))
        animatorSet.play(alphaAnimator)
        if (confirmBtn != null) {
            alphaAnimator = ObjectAnimator.ofFloat(confirmBtn, ALPHA, confirmBtn.alpha, alphaRange.end as Float)
            alphaAnimator.applyAnimData(AnimData(TOP_BOTTOM_PANNEL_ANIDURATION, SPRING_INTERPOLATOR_SECONDARY_RESPONSE))
            animatorSet.play(alphaAnimator)
        }
        return animatorSet
    }

    private fun buildExitAnimatorSet(
        viewPager: COUIViewPager2,
        textPanel: View,
        confirmBtn: View?,
    ): AnimatorSet {
        // Input is re-enabled when the exit set is built, before the animation plays.
        viewPager.isUserInputEnabled = true

        val childOnlyCurPos = viewPager.currentItem
        val recyclerView = viewPager.getChildAt(0) as RecyclerView
        val animatorSet = AnimatorSet()
        var animator: ObjectAnimator?
        var curPage = recyclerView.layoutManager?.findViewByPosition(childOnlyCurPos)
        if (curPage != null) {

            // Exit targets are the range start values captured before entering, so the page
            // returns to where it was.
            animator = ObjectAnimator.ofFloat(
                curPage,
                SCALE_X,
                curPage.scaleX,
                scaleXRange.start as Float
            )
            animator.applyAnimData(AnimData(BASE_ANIMATION_DURATION, SPRING_INTERPOLATOR_MAIN_RESPONSE))
            val animatorY = ObjectAnimator.ofFloat(curPage, SCALE_Y, curPage.scaleY, scaleYRange.start as Float)
            animatorY.applyAnimData(AnimData(BASE_ANIMATION_DURATION, SPRING_INTERPOLATOR_MAIN_RESPONSE))
            val animator2 = ObjectAnimator.ofFloat(curPage, TRANSLATION_Y, curPage.translationY, translationYRange.start as Float)
            animator2.applyAnimData(AnimData(BASE_ANIMATION_DURATION, SPRING_INTERPOLATOR_MAIN_RESPONSE))
            animatorSet.play(animator).with(animatorY).with(animator2)
            if (curPage is COUICardView) {
                val radiusAnimator = ObjectAnimator.ofFloat(curPage, RADIUS, curPage.radius, radiusRange.start as Float)
                radiusAnimator.applyAnimData(AnimData(RADIUS_ANIMATION_DURATION))
                // Unlike enter, the radius is restored right away, together with the scale.
                animatorSet.play(radiusAnimator)
            }
            // The exit hook goes to the callback stored during enter, since this method takes no
            // callback.
            callback?.attachExitAnimation(animatorSet) { animator, animData ->
                animator.applyAnimData(animData)
            }
        }
        curPage = recyclerView.layoutManager?.findViewByPosition(getLeftPageIndex(recyclerView.context, childOnlyCurPos))
        if (curPage != null) {

            animator = ObjectAnimator.ofFloat(
                curPage,
                TRANSLATION_X,
                curPage.translationX,
                leftTranslationXRange.start as Float
            )
            animator.applyAnimData( AnimData(BASE_ANIMATION_DURATION, SPRING_INTERPOLATOR_MAIN_RESPONSE))
            val alphaAnimator = ObjectAnimator.ofFloat(
                curPage,
                ALPHA,
                curPage.alpha,
                alphaRange.start as Float
            )
            alphaAnimator.applyAnimData(AnimData(QUIT_BUTTON_ANIMATION_DURATION, SPRING_INTERPOLATOR_FOLD_ALPHA_RESPONSE))
            animatorSet.play(animator).with(alphaAnimator)
        }
        curPage = recyclerView.layoutManager?.findViewByPosition(getRightPageIndex(recyclerView.context, childOnlyCurPos))
        if (curPage != null) {
            animator = ObjectAnimator.ofFloat(
                curPage,
                TRANSLATION_X,
                curPage.translationX,
                rightTranslationXRange.start as Float
            )
            animator.applyAnimData(AnimData(BASE_ANIMATION_DURATION, SPRING_INTERPOLATOR_MAIN_RESPONSE))
            val alphaAnimator = ObjectAnimator.ofFloat(
                curPage,
                ALPHA,
                curPage.alpha,
                alphaRange.start as Float
            )
            alphaAnimator.applyAnimData(AnimData(QUIT_BUTTON_ANIMATION_DURATION, SPRING_INTERPOLATOR_FOLD_ALPHA_RESPONSE))
            animatorSet.play(animator).with(alphaAnimator)
        }
        var alphaAnimator = ObjectAnimator.ofFloat(
            textPanel,
            ALPHA,
            textPanel.alpha,
            alphaRange.start as Float
        )
        alphaAnimator.applyAnimData(AnimData(TOP_BOTTOM_PANNEL_ANIDURATION, SPRING_INTERPOLATOR_SECONDARY_RESPONSE))
        animatorSet.play(alphaAnimator)
        if (confirmBtn != null) {

            alphaAnimator = ObjectAnimator.ofFloat(
                confirmBtn,
                ALPHA,
                confirmBtn.alpha,
                alphaRange.start as Float
            )
            alphaAnimator.applyAnimData(AnimData(TOP_BOTTOM_PANNEL_ANIDURATION, SPRING_INTERPOLATOR_SECONDARY_RESPONSE))
            animatorSet.play(alphaAnimator)
        }
        return animatorSet
    }

    /**
     * Sets animation target data based on the current viewpager layout.
     * @param viewPager The COUIViewPager2 to extract animation data from
     */
    fun setAnimData(viewPager: COUIViewPager2) {
        val pos = viewPager.currentItem
        val viewPagerY = viewPager.y
        val recyclerView = viewPager.getChildAt(0) as RecyclerView
        val parent = viewPager.parent as View
        var curPage = recyclerView.layoutManager?.findViewByPosition(pos)
        if (curPage != null) {
            scaleXRange.end = parent.width.toFloat() / curPage.width
            scaleYRange.end = parent.height.toFloat() / curPage.height
            // Uses the fill-the-parent targets from the non-folding branch of prepareAnimData,
            // whatever the folding state.
            translationYRange.end = (parent.height - curPage.height) / 2 - viewPagerY
            if (curPage is COUICardView) radiusRange.end = 0f
            LogUtils.i(TAG, "setAnimData viewpagerY=$viewPagerY viewPagerParentW:H=${parent.width}:${parent.height}, curPageW:H=${curPage.width}:${curPage.height}")
        }
        val pageMarginLeft = recyclerView.paddingStart.toFloat()
        val pageMarginRight = recyclerView.paddingEnd.toFloat()
        val leftPage = recyclerView.layoutManager?.findViewByPosition(getLeftPageIndex(recyclerView.context, pos))
        val rightPage = recyclerView.layoutManager?.findViewByPosition(getRightPageIndex(recyclerView.context, pos))

        if (leftPage != null) {
            leftTranslationXRange.end = -pageMarginLeft
        }
        if (rightPage != null) {
            rightTranslationXRange.end = 0f + pageMarginRight
        }
        LogUtils.i(TAG,
            "setAnimData " +
                    "curPage{scaleX=$scaleXRange, scaleY=$scaleYRange, transY=$translationYRange, radius=$radiusRange} " +
                    " leftPage={transX=$leftTranslationXRange}" +
                    ", rightPage={transX=$rightTranslationXRange}")
    }

    /**
     * Main method to play the appropriate animation based on transition activity type.
     * @param transitionActivity The type of animation transition to perform
     * @param viewPager The COUIViewPager2 containing the content to animate
     * @param titleLayout The title layout view to animate
     * @param confirmBtn The confirm button view to animate, can be null
     */
    fun playTransition(
        transitionActivity: Int,
        viewPager: COUIViewPager2,
        titleLayout: View,
        confirmBtn: View?,
        curIsMainScreenState: Boolean,
        callback: FullPreviewCallback?
    ) {
        // 0 exits with the stored ranges, 1 enters, and 2 refreshes the side-page ranges before
        // exiting; any other value does nothing.
        when (transitionActivity) {
            0 -> {
                startExitAnimation(viewPager, titleLayout, confirmBtn)
            }
            1 -> {
                // Ranges are captured only when no animation is in flight; if enter is toggled
                // during an exit, re-reading the page would take its half-animated scale as the
                // new start, and exit would later return to that value instead of the resting
                // state.
                if (enterAnimator == null && exitAnimator == null) {
                    prepareAnimData(viewPager, curIsMainScreenState)
                }
                startEnterAnimation(viewPager, titleLayout, confirmBtn, callback)
            }
            2 -> {
                prepareSidePageData(viewPager)
                startExitAnimation(viewPager, titleLayout, confirmBtn)
            }
            else -> {}
        }
    }
}
