/*
 * Builds the Android animators for the wallpaper preview screens. It covers a fold-state switch
 * that moves, resizes and cross-fades a lock-screen clock, a swap between two scalable images of
 * different sizes, a matrix-driven image transition, a scale-and-fade switch between two launcher
 * previews, and plain alpha fades. Most builders compute the start and end geometry once. A
 * per-frame update listener then interpolates linearly from the animated fraction. The swap's
 * listeners and its frame function share one Matrix instance, so a shift applied at start carries
 * into later frames.
 */
package com.oplus.wallpapers.business.preview.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Matrix
import android.graphics.Point
import android.view.View
import android.widget.ImageView
import com.garberex.appcompat.animation.c
import com.garberex.appcompat.animation.f
import com.google.android.material.animation.MatrixEvaluator
import com.oplus.wallpapers.business.preview.view.FoldPreviewSwitchButtonView.State
import com.oplus.wallpapers.business.preview.view.LockedScreenClockView
import com.oplus.wallpapers.core.ability.scalable.ScalableView
import com.oplus.wallpapers.core.base.utils.AnimationHelper
import com.oplus.wallpapers.rely.model.AllDisplaySize
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.FeatureFlags
import com.oplus.wallpapers.rely.utils.setSize
import com.oplus.wallpapers.rely.utils.setTranslation
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

object PreviewAnimationUtils {
    /**
     * Start listener for the swap. In the increasing run it enlarges the incoming view to
     * screenSize and shifts the shared matrix by half the size gap, so the image stays centred.
     * For example, 1000x2000 against 800x1200 shifts by (100, 400). Otherwise it only raises
     * fadeOutView to the front.
     */
    private class SwapStartListener(
        private val toMainScreen: Boolean,
        private val fadeInView: ScalableView,
        private val screenSize: Point,
        private val matrix: Matrix,
        private val otherScreenSize: Point,
        private val fadeOutView: ScalableView
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            if (toMainScreen) {
                PreviewAnimationUtils.resizeView(fadeInView, screenSize.x, screenSize.y)
                matrix.postTranslate(
                    (screenSize.x - otherScreenSize.x) / 2F,
                    (screenSize.y - otherScreenSize.y) / 2F
                )
            } else {
                fadeOutView.bringToFront()
            }
        }

        override fun onAnimationEnd(animation: Animator) {
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    /**
     * End listener for the swap. Only in the decreasing run does it write the shared matrix back
     * to the view and resize the view to point. During that run, frames apply translated copies of
     * the matrix and truncated sizes.
     */
    private class ImageRestoreListener(
        private val toMainScreen: Boolean,
        private val fadeInView: ScalableView,
        private val matrix: Matrix,
        private val point: Point
    ) : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            if (!toMainScreen) {
                fadeInView.imageMatrix = matrix
                PreviewAnimationUtils.resizeView(fadeInView, point.x, point.y)
            }
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
        }
    }

    /**
     * Linear interpolation: fraction 0 gives startPoint and 1 gives endPoint. For example, going
     * from (0,0) to (40,-20) at 0.25 sets (10,-5).
     */
    private fun interpolateTranslation(
        view: View,
        startPoint: Point,
        endPoint: Point,
        fraction: Float
    ) {
        view.setTranslation(
            startPoint.x + (endPoint.x - startPoint.x) * fraction,
            startPoint.y + (endPoint.y - startPoint.y) * fraction
        )
    }

    /**
     * One frame of the clock move. The Ref holders are read on every frame, so they must be filled
     * before the animator starts. For example, width 400 to 800 at fraction 0.25 gives 500. Sizes
     * are rounded to the nearest pixel before they are applied.
     */
    internal fun updateFlipClockFrame(
        flipLockClockView: LockedScreenClockView,
        startTransitionX: Ref.FloatRef,
        endTransitionX: Ref.FloatRef,
        startTransitionY: Ref.FloatRef,
        endTransitionY: Ref.FloatRef,
        startWidth: Ref.IntRef,
        endWidth: Ref.IntRef,
        startHeight: Ref.IntRef,
        endHeight: Ref.IntRef,
        animation: ValueAnimator
    ) {
        // Change translation
        val fraction = animation.animatedValue as Float
        flipLockClockView.translationX =
            startTransitionX.element + (endTransitionX.element - startTransitionX.element) * fraction
        flipLockClockView.translationY =
            startTransitionY.element + (endTransitionY.element - startTransitionY.element) * fraction

        // Change width and height
        val newWidth =
            startWidth.element + (endWidth.element - startWidth.element) * fraction
        val newHeight =
            startHeight.element + (endHeight.element - startHeight.element) * fraction

        flipLockClockView.setSize(
            newWidth.roundToInt(),
            newHeight.roundToInt()
        )
        flipLockClockView.invalidate()
    }

    /**
     * Start values come from the view's layout params and translation when this method runs, not
     * when the set starts, so a set started later animates from the geometry captured here.
     * MAIN_SCREEN targets zero translation and the main image size. Any other state targets the
     * preview translation and the secondary image size.
     */
    @JvmStatic
    fun createFoldSwitchAnimator(
        context: Context,
        flipLockClockView: LockedScreenClockView,
        state: State,
        allDisplaySize: AllDisplaySize
    ): AnimatorSet {
        val animatorSet = AnimatorSet()

        // The update listener and the end listener share these holders with updateFlipClockFrame.
        val startWidth = Ref.IntRef()
        val endWidth = Ref.IntRef()
        val startHeight = Ref.IntRef()
        val endHeight = Ref.IntRef()
        val startTransitionY = Ref.FloatRef()
        val endTransitionY = Ref.FloatRef()
        val startTransitionX = Ref.FloatRef()
        val endTransitionX = Ref.FloatRef()
        startWidth.element = flipLockClockView.layoutParams.width
        startHeight.element = flipLockClockView.layoutParams.height
        startTransitionX.element = flipLockClockView.translationX
        startTransitionY.element = flipLockClockView.translationY

        if (state == State.MAIN_SCREEN) {
            endTransitionX.element = 0f
            endTransitionY.element = 0f
            endWidth.element = allDisplaySize.getMainStateImageSize(context).x
            endHeight.element = allDisplaySize.getMainStateImageSize(context).y
        } else {
            endTransitionX.element =
                AnimationHelper.PreviewAnimators.getPreviewTranslation(context).x.toFloat()
            endTransitionY.element =
                AnimationHelper.PreviewAnimators.getPreviewTranslation(context).y.toFloat()
            endWidth.element = allDisplaySize.getSecondaryStateImageSize(context).x
            endHeight.element = allDisplaySize.getSecondaryStateImageSize(context).y
        }

        // Flip clock move frame
        val flipAnimator = ValueAnimator.ofFloat(0f, 1f)
        flipAnimator.addUpdateListener { animation ->
            updateFlipClockFrame(
                flipLockClockView,
                startTransitionX,
                endTransitionX,
                startTransitionY,
                endTransitionY,
                startWidth,
                endWidth,
                startHeight,
                endHeight,
                animation
            )
        }
        // The move lasts 350 ms when the remap flag is set and 500 ms otherwise. That equals the
        // fade-out (100 or 250 ms) plus the 250 ms fade-in, so the clock is fully visible as the
        // move finishes.
        val flipDuration = 250L +
                if (FeatureFlags.isFoldRemapDisplayDisabled()) 100L
                else 250L
        flipAnimator.duration = flipDuration
        flipAnimator.interpolator = f()
        flipAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // Snaps to the exact targets. Android also calls onAnimationEnd after a cancel, so a
            // cancelled move still lands on the end geometry.
            override fun onAnimationEnd(animation: Animator) {
                flipLockClockView.setSize(endWidth.element, endHeight.element)
                flipLockClockView.translationX = endTransitionX.element
                flipLockClockView.translationY = endTransitionY.element
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })


        // Preview fade in animation
        val fadeInAnimator = ObjectAnimator.ofFloat(flipLockClockView, "alpha", 0f, 1f)
        fadeInAnimator.duration = 250
        fadeInAnimator.interpolator = c()

        // Forces alpha to 0 at start, so no frame shows the clock at full alpha before the first
        // update.
        fadeInAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                flipLockClockView.alpha = 0f
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        fadeInAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                flipLockClockView.alpha = 1f
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        // Preview fade out animation
        val fadeOutAnimator = ObjectAnimator.ofFloat(flipLockClockView, "alpha", 1f, 0f)
        // Its length sets when the fade-in begins, because the fade-in is started from this
        // animator's end.
        fadeOutAnimator.duration =
            if (!FeatureFlags.isFoldRemapDisplayDisabled()) 250L else 100L
        fadeOutAnimator.interpolator = c()

        fadeOutAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // Runs once the old clock is hidden: the clock is updated for the target screen, held
            // at alpha 0, and the fade-in starts. The fade-in is not a member of the returned set,
            // so it is chained only through this callback.
            override fun onAnimationEnd(animation: Animator) {
                flipLockClockView.updateClock(state == State.MAIN_SCREEN)
                flipLockClockView.alpha = 0f
                fadeInAnimator.start()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        // The set ends with its longest child, the move, which is when the chained fade-in also
        // ends.
        animatorSet.playTogether(flipAnimator, fadeOutAnimator)
        return animatorSet

    }

    /**
     * Mutates the matrix it is given, so callers pass a copy when the base must stay unchanged.
     */
    private fun postMatrixTranslate(
        imageView: ScalableView,
        matrix: Matrix,
        translateX: Float,
        translateY: Float
    ) {
        matrix.postTranslate(translateX, translateY)
        imageView.imageMatrix = matrix
    }

    /**
     * One swap frame. setTransView is resized toward endSize with alpha equal to the fraction,
     * while invisibleView is scaled with alpha 1 minus the fraction. Both views follow one
     * translation path. In the decreasing run the fraction goes from 1 to 0, so the same frame
     * plays backwards.
     */
    private fun applyScaleFrame(
        setTransView: ScalableView,
        invisibleView: ScalableView,
        startSize: Point,
        endSize: Point,
        isWhite2Black: Boolean,
        matrix: Matrix,
        startTranslation: Point,
        endTranslation: Point,
        animation: ValueAnimator
    ) {
        val fraction = animation.animatedValue as Float

        // Current width and height
        val width = (startSize.x + ((endSize.x - startSize.x) * fraction).toInt())
        // toInt truncates the delta. For example, 800 to 1000 at fraction 0.333 gives 866.
        val height = (startSize.y + ((endSize.y - startSize.y) * fraction).toInt())
        resizeView(setTransView, width, height)

        //adjust amount
        val x = if (isWhite2Black) 1 else -1
        // The increasing run uses +1 with the fraction, and the decreasing run uses -1 with 1
        // minus the fraction. With a 200-pixel width gap at fraction 0.5, x shifts by +50 or -50.
        val diff = if (isWhite2Black) fraction else 1 - fraction

        //adjust for Matrix to translate float
        val mAtrix: Matrix = Matrix(matrix)
        // Each frame translates a fresh copy, so offsets do not pile up; only the start listener
        // changes the shared matrix.
        postMatrixTranslate(
            setTransView, mAtrix,
            x * ((endSize.x - startSize.x) / 2f) * diff,
            x * ((endSize.y - startSize.y) / 2f) * diff
        )
        setTransView.alpha = fraction
        interpolateTranslation(setTransView, startTranslation, endTranslation, fraction)

        // Scale the other view
        val scale: FloatArray =
            AnimationHelper.PreviewAnimators.calculateScale(fraction, endSize, startSize)
        // Indices 0 and 1 of calculateScale's result are used as the x and y scale.
        invisibleView.setViewScale(scale[0], scale[1])

        // Translation and fade-out of old image
        invisibleView.alpha = 1 - fraction
        interpolateTranslation(invisibleView, startTranslation, endTranslation, fraction)
    }

    private fun ScalableView.setViewScale(scaleX: Float, scaleY: Float) {
        setScaleX(scaleX)
        setScaleY(scaleY)
    }

    private fun createScaleAnimator(
        view: View,
        startScale: Float,
        endScale: Float,
        duration: Long
    ): AnimatorSet {
        val animatorSet = AnimatorSet()
        val scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", startScale, endScale)
        val scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", startScale, endScale)
        animatorSet.playTogether(
            scaleXAnimator.setDuration(duration),
            scaleYAnimator.setDuration(duration)
        )
        return animatorSet
    }

    /**
     * Reassigning the params makes the view request a new layout. The view must already have
     * layout params.
     */
    private fun resizeView(view: ScalableView, width: Int, height: Int) {
        val layoutParams = view.layoutParams
        layoutParams.width = width
        layoutParams.height = height
        view.layoutParams = layoutParams
    }

    /**
     * The swap direction is chosen from the two screen areas and the state. It picks the animated
     * range (0 to 1 or 1 to 0), which view is resized and which is scaled, and the translation
     * path. Translations default to the origin.
     */
    fun createSwapAnimator(
        fadeInView: ScalableView,
        fadeOutView: ScalableView,
        state: State,
        mainScreenSize: Point,
        secondScreenSize: Point,
        mainImageTranslate: Point = Point(),
        secondImageTranslate: Point = Point(),
    ): Animator {
        val maxArea = mainScreenSize.x * mainScreenSize.y
        val minArea = secondScreenSize.x * secondScreenSize.y
        // For example, main 1000x2000 (area 2,000,000) and second 800x1200 (960,000) give
        // isWhiteMax true, so maxSize is 800x1200 and minSize is 1000x2000. Equal areas give
        // false.
        val isWhiteMax = maxArea > minArea
        val maxSize = if (isWhiteMax) secondScreenSize else mainScreenSize
        val minSize = if (isWhiteMax) mainScreenSize else secondScreenSize
        // In that example, MAIN_SCREEN gives the increasing run: fadeInView grows from 800x1200 to
        // 1000x2000 while fadeOutView is scaled. Any other state gives the decreasing run with the
        // roles swapped.
        val isWhite2Black =
            (isWhiteMax && state == State.MAIN_SCREEN)
                    || (!isWhiteMax && state == State.SECONDARY_SCREEN)
        val start = if (isWhite2Black) 0f else 1f
        val end = if (isWhite2Black) 1f else 0f
        val setTransView = if (isWhite2Black) fadeInView else fadeOutView
        val invisibleView = if (isWhite2Black) fadeOutView else fadeInView
        val startTranslate = if (isWhiteMax) secondImageTranslate else mainImageTranslate
        val endTranslate = if (isWhiteMax) mainImageTranslate else secondImageTranslate
        // Copied from the resized view's current matrix. The copy is captured by both listeners
        // and the frame function.
        val matrix: Matrix = Matrix(setTransView.imageMatrix)

        val animator = ValueAnimator.ofFloat(start, end)

        // On start: resize the transition view and shift its matrix, or bring the other view to front
        val startListener = SwapStartListener(
            isWhite2Black, setTransView, maxSize, matrix, minSize, invisibleView
        )
        animator.addListener(startListener)
        animator.addUpdateListener { animation ->
            applyScaleFrame(
                setTransView,
                invisibleView,
                maxSize,
                minSize,
                isWhite2Black,
                matrix,
                startTranslate,
                endTranslate,
                animation
            )
        }
        val imageRestoreListener = ImageRestoreListener(
            isWhite2Black, setTransView, matrix, minSize
        )
        // On end: restore the matrix and size of the transition view
        animator.addListener(imageRestoreListener)
        return animator
    }

    /**
     * Translation and size change linearly with the fraction, and the image matrix goes through
     * MatrixEvaluator, so all three stay in step. No duration or interpolator is set here.
     */
    fun createImageTransitionAnimator(
        scalableView: ScalableView,
        startImageSize: Point,
        endImageSize: Point,
        startImageMatrix: Matrix,
        endImageMatrix: Matrix,
        startImageTranslate: Point,
        endImageTranslate: Point
    ): Animator {
        val evaluator = MatrixEvaluator()
        return ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { animation ->
                val fraction = animation.animatedValue as Float
                scalableView.setTranslation(
                    startImageTranslate.x + (endImageTranslate.x - startImageTranslate.x) * fraction,
                    startImageTranslate.y + (endImageTranslate.y - startImageTranslate.y) * fraction
                )
                resizeView(
                    scalableView,
                    startImageSize.x + ((endImageSize.x - startImageSize.x) * fraction).toInt(),
                    startImageSize.y + ((endImageSize.y - startImageSize.y) * fraction).toInt()
                )
                scalableView.imageMatrix = evaluator.evaluate(fraction, startImageMatrix, endImageMatrix)
            }
        }
    }

    /**
     * scaleFrom is the smaller of the pair-to-current ratios, and scaleTo is the larger of the
     * current-to-pair ratios. A zero dimension falls back to 1. For example, current 1000x2000 and
     * pair 800x1200 give scaleFrom 0.6 and scaleTo about 1.667. Toward the main screen, the
     * current view scales from 1 to 0.6 while the pair goes from 1.667 to 1; otherwise both ranges
     * reverse.
     */
    fun createPreviewSwitchAnimator(
        launcherPreview: ImageView,
        pairLauncherPreview: ImageView,
        launcherPreviewSize: Point,
        pairLauncherPreviewSize: Point,
        toMainScreen: Boolean
    ): AnimatorSet {
        val curPreviewHeight = launcherPreviewSize.y
        val curPreviewWidth = launcherPreviewSize.x
        val pairPreviewHeight = pairLauncherPreviewSize.y
        val pairPreviewWidth = pairLauncherPreviewSize.x
        val scaleFrom = if (curPreviewHeight != 0 && curPreviewWidth != 0) {
            min(
                (pairPreviewHeight.toFloat() / curPreviewHeight.toFloat()),
                (pairPreviewWidth.toFloat() / curPreviewWidth.toFloat())
            )
        } else {
            1f
        }
        val scaleTo = if (pairPreviewHeight != 0 && pairPreviewWidth != 0) {
            max(
                (curPreviewHeight.toFloat() / pairPreviewHeight.toFloat()),
                (curPreviewWidth.toFloat() / pairPreviewWidth.toFloat())
            )
        } else {
            1f
        }
        val currentScaleFrom = if (toMainScreen) 1f else scaleFrom
        val currentScaleTo = if (toMainScreen) scaleFrom else 1f
        val pairScaleFrom = if (toMainScreen) scaleTo else 1f
        val pairScaleTo = if (toMainScreen) 1f else scaleTo
        val currentScaleDuration = 500L
        val pairScaleDuration = 500L

        val currentAlphaFrom = if (toMainScreen) 1f else 0f
        val currentAlphaTo = if (toMainScreen) 0f else 1f

        val pairAlphaFrom = if (toMainScreen) 0f else 1f
        val pairAlphaTo = if (toMainScreen) 1f else 0f
        // Toward main, the current view fades out over 267 ms at once, and the pair fades in over
        // 333 ms after a 100 ms delay. Otherwise the current view fades in over 333 ms after 67
        // ms, and the pair fades out over 167 ms. Scaling always lasts 500 ms.
        val currentAlphaDelay = if (toMainScreen) 0L else 67L
        val pairAlphaDelay = if (toMainScreen) 100L else 0L
        val currentAlphaDuration = if (!toMainScreen) 333L else 333 - 66L
        val pairAlphaDuration = if (toMainScreen) 333L else 333 - 166L
        val currentScaleAnimator = createScaleAnimator(
            launcherPreview,
            currentScaleFrom,
            currentScaleTo,
            currentScaleDuration
        )
        val pairScaleAnimator = createScaleAnimator(
            pairLauncherPreview,
            pairScaleFrom,
            pairScaleTo,
            pairScaleDuration
        )
        val currentAlphaAnimator =
            ObjectAnimator.ofFloat(launcherPreview, "alpha", currentAlphaFrom, currentAlphaTo)
                .apply {
                    startDelay = currentAlphaDelay
                    duration = currentAlphaDuration
                }
        val pairAlphaAnimator =
            ObjectAnimator.ofFloat(pairLauncherPreview, "alpha", pairAlphaFrom, pairAlphaTo).apply {
                startDelay = pairAlphaDelay
                duration = pairAlphaDuration
            }
        // The interpolator set on the set is passed to every child animator.
        return AnimatorSet().apply {
            playTogether(
                currentScaleAnimator,
                pairScaleAnimator,
                currentAlphaAnimator,
                pairAlphaAnimator
            )
            interpolator = f()
        }
    }

    object FadeOutAnimation {
        private val interpolator = AnimationHelper.getInterpolator()
        const val DURATION: Long = 600

        @JvmStatic
        fun createFadeOutAnimator(view: View): ObjectAnimator {
            return ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).apply {
                duration = FadeOutAnimation.DURATION
                interpolator = FadeOutAnimation.interpolator
            }
        }
    }

    object CrossFadeAnimation {
        private val interpolator = AnimationHelper.getInterpolator()

        /**
         * Runs alpha from 1 to 0 over 383 ms.
         */
        @JvmStatic
        fun createShowFadeAnimator(view: View): ObjectAnimator {
            return ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).setDuration(SHOW_DURATION)
                .apply {
                    interpolator = CrossFadeAnimation.interpolator
                }
        }

        /**
         * Runs alpha from 0 to 1 over 333 ms.
         */
        @JvmStatic
        fun createHideFadeAnimator(view: View): ObjectAnimator {
            return ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(HIDE_DURATION)
                .apply {
                    interpolator = CrossFadeAnimation.interpolator
                }
        }

        /**
         * Plays the 0-to-1 animator, then the 1-to-0 one. The lambda calls onChange once alpha
         * reaches 0.75 and then returns true; before that it returns false. If the first phase is
         * cancelled before that point, onChange never runs. With the delay flag the set lasts 916
         * ms instead of 716 ms.
         */
        @JvmStatic
        fun createCrossFadeAnimator(view: View, onChange: Runnable): AnimatorSet {
            val hideAnimator = createHideFadeAnimator(view)
            hideAnimator.addUpdateListener(
                OneShotUpdateListener { animation: ValueAnimator ->
                    val animatedValue = animation.animatedValue as Float
                    if (animatedValue >= ON_CHANGE_ALPHA) {
                        onChange.run()
                        return@OneShotUpdateListener true
                    }
                    false
                })
            val showAnimator = createShowFadeAnimator(view)
            if (AppFeatureUtil.isChangeWallpaperAnimateDelay) {
                showAnimator.startDelay = ANIMATE_DELAY
            }

            return AnimatorSet().apply {
                playSequentially(hideAnimator, showAnimator)
            }
        }

        /**
         * The threshold is compared against an alpha that runs from 0 to 1, so it must stay in
         * that range for onChange to fire.
         */
        const val ON_CHANGE_ALPHA = 0.75f // in [0,1]
        const val SHOW_DURATION: Long = 383
        const val HIDE_DURATION: Long = 333
        const val ANIMATE_DELAY: Long = 200
    }

    /**
     * Fades over the caller's duration: fadeIn picks 0 to 1, otherwise 1 to 0.
     */
    object FadeAnimation {
        private val interpolator = AnimationHelper.getInterpolator()
        const val DURATION: Long = 150

        @JvmStatic
        fun createFadeAnimator(view: View, fadeIn: Boolean, duration: Long): ObjectAnimator {
            val animator =
                if (fadeIn) ObjectAnimator.ofFloat(view, "alpha", 0f, 1f) else ObjectAnimator.ofFloat(
                    view, "alpha", 1f, 0f
                )
            animator.duration = duration
            animator.interpolator = interpolator
            return animator
        }
    }
}
