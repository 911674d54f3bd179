/*
 * Builds and runs the view animations used across the wallpaper screens: one shared press-scale
 * animator, a padding and text-size tween for ColorClockView, and factories for alpha, fade and
 * image-alpha animators. The press-scale path keeps one ValueAnimator and the last scale value in
 * object fields. So animateScaleTo, animateScaleWithCallback and cancelScaleAnimation all act on
 * the same animation, whatever view they are given. A new scale call cancels the running one and
 * starts from its current value. The factory methods return their animators unstarted, while the
 * scale methods start their own. Several factories share the one PathInterpolator held in
 * sharedInterpolator.
 */
package com.oplus.wallpapers.core.base.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.PathInterpolator
import android.widget.ImageView
import com.garberex.appcompat.animation.c
import com.garberex.appcompat.animation.f
import com.oplus.wallpapers.core.base.R
import com.oplus.wallpapers.core.base.view.ColorClockView
import com.oplus.wallpapers.rely.utils.DeviceStateUtil
import com.oplus.wallpapers.rely.utils.AnimatorFactory.PressScaleAnimation
import kotlin.math.roundToInt

object AnimationHelper {

    /** 动画控制器：持有引用以便取消 */
    private var currentAnimator: ValueAnimator? = null

    /** 当前实际缩放值（供新动画参考，避免中间值跳变） */
    private var currentScale: Float = NORMAL_SCALE

    /**
     * 通用缩放监听器（无回调）
     */
    private fun updateScale(view: View?, animator: ValueAnimator) {
        // Also records the value so that a later animateScaleTo or cancelScaleAnimation continues
        // from the frame last shown. With a null view only the recorded value changes.
        currentScale = animator.animatedValue as Float
        view?.scaleX = currentScale
        view?.scaleY = currentScale
    }

    /**
     * 通用缩放监听器（带回调）
     */
    private fun onScaleCallbackUpdate(
        callback: ScaleUpdateCallback,
        view: View?,
        animator: ValueAnimator
    ) {
        // The callback runs before the view's scale is set, so during that frame it sees the new
        // value while the view still shows the previous one.
        currentScale = animator.animatedValue as Float
        callback.onUpdate(currentScale)
        view?.scaleX = currentScale
        view?.scaleY = currentScale
    }

    /**
     * 判断动画是否正在运行
     *
     * @param animator 动画
     * @return 动画是否正在运行
     */
    private fun isAnimating(animator: Animator?): Boolean = animator?.isRunning ?: false

    /**
     * 创建时钟动画
     *
     * @param colorClockView ColorClockView
     * @param targetState    目标状态
     * @return 动画器
     */
    @JvmStatic
    fun createClockAnimator(
        colorClockView: ColorClockView,
        targetState: ColorClockView.ClockLayout
    ): ValueAnimator {
        // Start values are read when the animator is built, not when it starts. Any change to the
        // view's padding or text size made in between is overwritten by the first frame.
        val startX: Int = colorClockView.paddingStart
        val startY: Int = colorClockView.paddingTop
        val startHourSize: Float = colorClockView.hourTextSize
        val startMinuteSize: Float = colorClockView.mintTextSize
        // Runs from 0 to 1 as a fraction, and applyClockFrame maps each fraction onto the span
        // between the captured start values and targetState.
        val anim = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                applyClockFrame(
                    startPaddingX = startX,
                    startPaddingY = startY,
                    targetState = targetState,
                    startHourSize = startHourSize,
                    startMintSize = startMinuteSize,
                    colorClockView = colorClockView,
                    animator = it
                )
            }
            // Runs for 500 ms with interpolator f(). The animator is returned unstarted, so the
            // caller must call start().
            duration = 500L
            interpolator = f()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // 可选：动画开始回调
                }

                // Writes the exact targets once more, because the per-frame padding is rounded to
                // whole pixels. On Android, cancel() also calls onAnimationEnd, so a cancelled
                // clock animation still jumps to the target layout.
                override fun onAnimationEnd(animation: Animator) {
                    colorClockView.setPadding(
                        targetState.marginStart,
                        targetState.marginTop, 0, 0
                    )
                    colorClockView.setHourTextSize(0, targetState.hourTextSize)
                    colorClockView.setMinuteTextSize(0, targetState.minuteTextSize)
                    colorClockView.invalidate()
                }

                override fun onAnimationCancel(animation: Animator) {
                    // 可选：动画取消回调
                }

                override fun onAnimationRepeat(animation: Animator) {
                    // 可选：动画重复回调
                }
            })
        }
        return anim
    }

    private fun applyClockFrame(
        startPaddingX: Int,
        startPaddingY: Int,
        targetState: ColorClockView.ClockLayout,
        startHourSize: Float,
        startMintSize: Float,
        colorClockView: ColorClockView,
        animator: ValueAnimator
    ) {
        // Each frame is a linear blend. With startPaddingX 40, marginStart 100 and a fraction of
        // 0.5, the padding is 40 + round((100 − 40) × 0.5) = 70. Text sizes use the same formula
        // without rounding, and end and bottom padding are always set to 0.
        val animatedValue = animator.animatedValue as Float
        val paddingX =
            startPaddingX + ((targetState.marginStart - startPaddingX) * animatedValue).roundToInt()
        val paddingY =
            startPaddingY + ((targetState.marginTop - startPaddingY) * animatedValue).roundToInt()
        val hourSize = startHourSize + (targetState.hourTextSize - startHourSize) * animatedValue
        val minuteSize = startMintSize + (targetState.minuteTextSize - startMintSize) * animatedValue
        colorClockView.setPadding(paddingX, paddingY, 0, 0)
        colorClockView.setHourTextSize(0, hourSize)
        colorClockView.setMinuteTextSize(0, minuteSize)
        colorClockView.invalidate()
    }

    /**
     * 平滑动画到指定目标缩放
     *
     * @param view 目标视图
     * @param targetScale 目标缩放值
     * @param duration 缩放持续时间
     */
    fun animateScaleTo(view: View?, targetScale: Float, duration: Long) {
        // Equal values count as shrinking, so a target equal to the current scale uses the press
        // curve. For example, 1.0 to PRESSED_SCALE 0.95 uses the press curve, and 0.95 back to 1.0
        // uses the release curve.
        val isShrinking = currentScale >= targetScale
        if (isAnimating(currentAnimator)) {
            // isAnimating is true only for a non-null animator, which is what the !! here relies
            // on.
            currentScale = currentAnimator!!.animatedValue as Float
            // The old animator is always cancelled, so it cannot keep writing the scale once the
            // new one replaces it.
            currentAnimator!!.cancel()
        }
        // One animator serves all views. Starting this on a second view cancels the first view's
        // animation and leaves that view at its last frame.
        currentAnimator = ValueAnimator.ofFloat(currentScale, targetScale).apply {
            this.duration = duration
            this.interpolator =
                if (isShrinking) PressScaleAnimation.pressInterpolator else PressScaleAnimation.releaseInterpolator
            (addUpdateListener { updateScale(view, it) })
            start()
        }
    }

    /**
     * 启动缩放动画（带回调）
     *
     * @param view 目标视图
     * @param targetScale 目标缩放值
     * @param duration 缩放持续时间
     * @param callback 缩放更新回调
     */
    fun animateScaleWithCallback(
        view: View?,
        targetScale: Float,
        duration: Long,
        callback: ScaleUpdateCallback
    ) {
        // As in animateScaleTo, any running animation is cancelled first.
        if (isAnimating(currentAnimator)) {
            currentScale = currentAnimator!!.animatedValue as Float
            currentAnimator!!.cancel()
        }
        // The direction is judged from the new animator's start value, which already holds the
        // running animator's latest frame.
        val start = currentScale
        val isShrinking = start >= targetScale
        currentAnimator = ValueAnimator.ofFloat(start, targetScale).apply {
            this.duration = duration
            interpolator =
                if (isShrinking) PressScaleAnimation.pressInterpolator else PressScaleAnimation.releaseInterpolator
            // The callback keeps firing only while this animator is current; any later scale call
            // or cancelScaleAnimation stops it.
            addUpdateListener { onScaleCallbackUpdate(callback, view, it) }
            start()
        }
    }

    /**
     * 强制取消动画并把值钉在当前
     */
    fun cancelScaleAnimation() {
        // Cancelling stops the updates but does not touch the view, which stays at its last drawn
        // scale.
        if (isAnimating(currentAnimator)) {
            currentScale = currentAnimator!!.animatedValue as Float
            currentAnimator!!.cancel()
        }
        // Dropping the reference also releases the view and callback captured by the old update
        // listener.
        currentAnimator = null
        // 不 reset 回 1f，留给新的 scaleTo 重新计算
    }

    /**
     * Implemented by callers of animateScaleWithCallback, and called once per animation frame.
     */
    interface ScaleUpdateCallback {
        /**
         * 缩放更新回调
         *
         * @param scale 缩放值
         */
        fun onUpdate(scale: Float)
    }

    /* ---------------------------------- 公共动画曲线 ---------------------------------- */
    private val sharedInterpolator: PathInterpolator = c()
    private val secondaryInterpolator = f()

    /**
     * Returns the same PathInterpolator instance on every call. FadeAnimators,
     * WallpaperFadeInAnimator and ImageFadeAnimators also use that object.
     */
    fun getInterpolator(): PathInterpolator = sharedInterpolator

    object PathCurves {
        /**
         * A cubic Bézier from (0,0) to (1,1) with control points (0.33, 0) and (0.67, 1). It
         * starts and ends slowly and is symmetric about the midpoint.
         */
        private val curve = PathInterpolator(
            0.33f,
            0.0f,
            0.67f,
            1.0f
        )
        /**
         * Only a constant: neither getInterpolator nor the curve carries it, so callers must set
         * it on their animators themselves.
         */
        const val DURATION = 250L

        fun getInterpolator() = curve
    }

    /**
     * 用于预览的动画管理器
     */
    object PreviewAnimators {
        /**
         * 获取预览位移
         *
         * @param context 上下文
         * @return 预览位移
         */
        fun getPreviewTranslation(context: Context): Point {
            // When DeviceStateUtil.isFoldRemapDisplayDisabled() is true, the preview shifts
            // vertically by a dimension resource in pixels. Otherwise Point() gives (0, 0),
            // meaning no offset.
            return if (DeviceStateUtil.isFoldRemapDisplayDisabled()) {
                val translationY =
                    context.resources.getDimensionPixelSize(R.dimen.flip_wallpaper_preview_small_image_translate_y)
                Point(0, translationY)
            } else {
                Point()
            }
        }


        /**
         * 计算缩放
         *
         * @param scaleProgress   进度
         * @param targetSize      目标大小
         * @param originalSize   整体大小
         * @return 缩放
         */
        fun calculateScale(
            scaleProgress: Float,
            targetSize: Point,
            originalSize: Point
        ): FloatArray {
            // Computes target/original per axis, blended from 1 at progress 0 to the full ratio at
            // progress 1. For target (540, 960), original (1080, 1920) and progress 0.5, each axis
            // gets 1 + (0.5 − 1) × 0.5 = 0.75. A zero original size gives an infinite or NaN
            // factor under float division.
            val finalScaleX = targetSize.x / originalSize.x.toFloat()
            val finalScaleY = targetSize.y / originalSize.y.toFloat()
            var scaleX = 1f + (finalScaleX - 1f) * scaleProgress
            var scaleY = 1f + (finalScaleY - 1f) * scaleProgress
            // If exactly one axis is still at 1 while the other has changed, the changed factor is
            // copied so the result stays uniform. For example, target (1080, 960) over (1080,
            // 1920) at progress 1 gives X 1 and Y 0.5, returned as (0.5, 0.5).
            if (scaleX == 1f && scaleY != 1f) {
                scaleX = scaleY
            } else if (scaleX != 1f && scaleY == 1f) {
                scaleY = scaleX
            }
            return floatArrayOf(scaleX, scaleY)
        }

        /**
         * 创建透明度动画器
         *
         * @param view 目标视图
         * @param startAlpha 起始透明度
         * @param endAlpha 结束透明度
         * @param delay 启动延迟
         * @return 透明度动画器
         */
        @JvmStatic
        fun createAlphaAnimator(
            view: View,
            startAlpha: Float,
            endAlpha: Float,
            delay: Long
        ): ObjectAnimator {
            // Drives the view's setAlpha through the "alpha" property name, over 167 ms after the
            // given delay. The animator is returned unstarted.
            return ObjectAnimator.ofFloat(view, "alpha", startAlpha, endAlpha)
                .setDuration(167).apply {
                    startDelay = delay
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            // Do nothing
                        }

                        // Pins alpha to endAlpha when the animator ends. Because cancel() also
                        // calls onAnimationEnd, a cancelled fade jumps to its end alpha as well.
                        override fun onAnimationEnd(animation: Animator) {
                            view.alpha = endAlpha
                        }

                        override fun onAnimationCancel(animation: Animator) {
                            // Do nothing
                        }

                        override fun onAnimationRepeat(animation: Animator) {
                            // Do nothing
                        }
                    })
                }

        }

        /**
         * 创建动画器
         * @return 动画集合
         */
        fun createSetAnimator() : AnimatorSet {
            // The 234 ms duration and interpolator f() set on the set are passed down to the child
            // animations it plays, overriding their own.
            return AnimatorSet().apply {
                duration = 234
                interpolator = f()
            }
        }

    }

    /**
     * 用于渐隐渐现的动画管理器
     */
    object FadeAnimators {

        private val interpolator = sharedInterpolator
        const val ALPHA_SHOW = 1f
        const val ALPHA_HIDE = 0f
        const val DURATION = 350L
        internal const val DELAY_SHOW = 150L

        /**
         * 创建隐藏动画器
         *
         * @param hidingView 隐藏的视图
         * @param property 属性名称
         * @return 隐藏动画器
         */
        @JvmStatic
        fun createHideAnimator(hidingView: View, property : String = ALPHA): ObjectAnimator {
            // Fades from 1 to 0 over 350 ms. Given a property other than the default ALPHA, the
            // same 1→0 range is applied to that float property, so "scaleX" would shrink the view
            // to nothing.
            return ObjectAnimator.ofFloat(hidingView, property, ALPHA_SHOW, ALPHA_HIDE)
                .setDuration(DURATION).apply { interpolator = this@FadeAnimators.interpolator }
        }

        /**
         * 创建显示动画器
         *
         * @param showingView 显示的视图
         * @param property 属性名称
         * @return 显示动画器
         */
        @JvmStatic
        fun createShowAnimator(showingView: View, property : String = ALPHA): ObjectAnimator {
            // The mirror of createHideAnimator. Its explicit start value of 0 makes an already
            // visible view jump to transparent when the animator starts.
            return ObjectAnimator.ofFloat(showingView, property, ALPHA_HIDE, ALPHA_SHOW)
                .setDuration(DURATION).apply { interpolator = this@FadeAnimators.interpolator }
        }
    }

    /**
     * 用于放大的渐显动画管理器
     */
    object WallpaperFadeInAnimator {

        private val interpolator = sharedInterpolator
        const val ALPHA_START = 0f
        const val ALPHA_END = 1f
        const val DURATION = 417L

        /**
         * 创建淡入动画器
         *
         * @param wallpaperView 壁纸视图
         * @return 淡入动画器
         */
        fun createFadeInAnimator(wallpaperView: View): ObjectAnimator {
            // Always starts from 0 whatever the view's current alpha, then reaches 1 after 417 ms.
            return ObjectAnimator.ofFloat(wallpaperView, "alpha", ALPHA_START, ALPHA_END)
                .setDuration(DURATION).apply {
                    interpolator =
                        this@WallpaperFadeInAnimator.interpolator
                }
        }
    }

    /**
     * 用于ImageView的渐隐渐现动画
     */
    object ImageFadeAnimators {

        private val interpolator = sharedInterpolator
        /**
         * The int pair is for ImageView.setImageAlpha, whose range is 0 to 255. The float pair is
         * for AlphaAnimation, whose range is 0 to 1.
         */
        internal const val ALPHA_START = 0
        internal const val ALPHA_END = 255
        internal const val ALPHA_START_FLOAT = 0f
        internal const val ALPHA_END_FLOAT = 1f
        internal const val DURATION = 600L

        /**
         * 创建透明度动画
         *
         * @return 透明度动画
         */
        fun createAlphaAnimation(): Animation {
            // This is a view-system Animation: it changes how the view is drawn, not its alpha
            // property, and it runs only once passed to View.startAnimation.
            return AlphaAnimation(ALPHA_START_FLOAT, ALPHA_END_FLOAT).apply {
                duration = DURATION
                interpolator = this@ImageFadeAnimators.interpolator
            }
        }

        /**
         * 创建图片透明度动画
         *
         * @param imageView 图片视图
         * @return 图片透明度动画
         */
        fun createImageAlphaAnimator(imageView: ImageView): ObjectAnimator {
            // Drives ImageView.setImageAlpha through the property name "imageAlpha", so only the
            // drawable fades and the view's background keeps its alpha.
            return ObjectAnimator.ofInt(
                imageView,
                "imageAlpha",
                ALPHA_START,
                ALPHA_END
            ).setDuration(DURATION).apply { interpolator = this@ImageFadeAnimators.interpolator }
        }
    }

    internal const val ALPHA = "alpha"
    internal const val PROPERTY_ALPHA = "alpha"
    /**
     * NORMAL_SCALE is the initial value of currentScale, so the first scale animation starts from
     * 1.
     */
    internal const val NORMAL_SCALE = 1f
    internal const val PRESSED_SCALE = 0.95f
    internal const val ALPHA_VISIBLE = 1f
    internal const val ALPHA_INVISIBLE = 0f

    internal const val WALLPAPER_ITEM_SCALE_DURATION = 200L
    internal const val CREATE_MAIN_ITEM_SCALE_DURATION = 66L
}
