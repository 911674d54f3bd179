/*
 * Drives size, translation, scale, alpha and image-matrix animations on views from one shared
 * singleton. Each b_2 animation is recorded per view in animationsByView, one slot per animated
 * property. Every method that fills a slot first calls c() on the slot's previous object, then
 * builds a new b_2 for a property and a target and calls r(). Damping, stiffness and gravity are
 * singleton fields read at call time, so setSpringConfig should come before the animate calls.
 * clearViewAnimations or cancelAllAnimations drop the cached entries, while playScaleAnimation's
 * ObjectAnimators are never cached.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.Matrix
import android.view.Gravity
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.dynamicanimation.animation.FloatPropertyCompat
import com.garberex.appcompat.animation.dynamicanimation.COUIDynamicAnimation
import com.garberex.appcompat.animation.dynamicanimation.b_2
import com.garberex.appcompat.animation.dynamicanimation.c
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.utils.ClockDigitUtils
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * ViewAnimator 是一个工具类，用于管理和执行视图动画，
 * 包括弹簧动画、缩放动画和平移动画。
 */
object ViewAnimator {

    // 缓存每个 View 的所有动画
    /**
     * ViewAnimations 数据类，用于缓存每个视图的动画效果。
     * 每个视图的动画都包括宽度、高度、位移、缩放和图像动画等。
     */
    private data class ViewAnimations(
        var widthAnim: b_2? = null,               // 视图宽度的弹簧动画
        var heightAnim: b_2? = null,              // 视图高度的弹簧动画
        var translationAnimY: b_2? = null,        // 视图 Y 轴位移的弹簧动画
        var scaleXViewAnim: b_2? = null,          // 视图 X 轴缩放的弹簧动画
        var scaleYViewAnim: b_2? = null,          // 视图 Y 轴缩放的弹簧动画
        var imageTranslateMatrixAnim: b_2? = null, // 图像平移动画（矩阵变换）
        var imageTranslateYAnim: b_2? = null      // 图像 Y 轴位移动画
    )

    // 加速插值器（用于平滑加速效果）
    private val accelerateInterpolator = PathInterpolator(0.6f, 0.0f, 1.0f, 1.0f)
    // 减速插值器（用于平滑减速效果）
    private val decelerateInterpolator = PathInterpolator(0.0f, 0.0f, 0.1f, 1.0f)

    /**
     * 宽度属性的浮动对象，用于动画中改变视图的宽度。
     * 该属性会根据视图的布局参数动态调整宽度。
     */
    private val WIDTH_PROPERTY = object : FloatPropertyCompat<View>("width") {

        /**
         * Reads the raw layout parameter rather than the measured size, so a MATCH_PARENT or
         * WRAP_CONTENT view reports -1 or -2 as its starting width.
         */
        override fun getValue(view: View) = view.layoutParams.width.toFloat()

        override fun setValue(view: View, value: Float) {
            // Each frame value is rounded to the nearest pixel, for example 120.6 becomes 121.
            // requestLayout is needed because changing layoutParams alone does not trigger a new
            // layout pass.
            view.layoutParams.width = value.roundToInt()
            view.requestLayout()
        }
    }

    /**
     * 高度属性的浮动对象，用于动画中改变视图的高度。
     * 该属性会根据视图的布局参数动态调整高度。
     */
    private val HEIGHT_PROPERTY = object : FloatPropertyCompat<View>("height") {

        // Same as the width property: a MATCH_PARENT or WRAP_CONTENT height is read as -1 or -2.
        override fun getValue(view: View) = view.layoutParams.height.toFloat()

        override fun setValue(view: View, value: Float) {
            // Rounds to whole pixels and requests layout for the same reason as the width setter.
            view.layoutParams.height = value.roundToInt()
            view.requestLayout()
        }
    }

    /** 每个 View 的动画缓存 */
    // 用于存储每个视图对应的动画，键为视图，值为 ViewAnimations 对象
    private val animationsByView = mutableMapOf<View, ViewAnimations>()

    /** View 布局重力 */
    private var gravity: Int = Gravity.CENTER_HORIZONTAL

    /** Spring 动画参数 */
    private var springStiffness = 0f
    /**
     * Both spring values start at 0f and are read when each animation is built. Calling
     * setSpringConfig later affects only animations created afterwards, not ones already running.
     */
    private var springDamping = 0f

    /** 设置 Spring 动画参数 */
    fun setSpringConfig(stiffness: Float, damping: Float) {
        // Applies to every view handled by this singleton, not to one view only.
        springStiffness = stiffness
        springDamping = damping
    }

    /** 获取或创建指定 View 的动画缓存 */
    private fun getOrCreateAnimations(view: View): ViewAnimations {
        // Entries are keyed by View instance and hold the view strongly until clearViewAnimations
        // or cancelAllAnimations removes them.
        return animationsByView.getOrPut(view) { ViewAnimations() }
    }

    /** 取消指定视图的所有动画并清理缓存 */
    fun clearViewAnimations(view: View?) {
        // A null or unknown view finds no entry, so nothing is called and the following remove is
        // a no-op.
        animationsByView[view]?.apply {
            widthAnim?.c()
            heightAnim?.c()
            translationAnimY?.c()
            scaleXViewAnim?.c()
            scaleYViewAnim?.c()
            imageTranslateMatrixAnim?.c()
            imageTranslateYAnim?.c()
        }
        // Removing the entry means the next animate call on this view starts from a fresh, empty
        // ViewAnimations record.
        animationsByView.remove(view)
    }

    /** 取消所有视图的动画并清理缓存 */
    fun cancelAllAnimations() {
        // Every cached slot of every view gets c() first, and the map is cleared only after the
        // loop, so the map is never modified while it is being iterated.
        animationsByView.values.forEach { animations ->
            animations.widthAnim?.c()
            animations.heightAnim?.c()
            animations.translationAnimY?.c()
            animations.scaleXViewAnim?.c()
            animations.scaleYViewAnim?.c()
            animations.imageTranslateMatrixAnim?.c()
            animations.imageTranslateYAnim?.c()
        }
        animationsByView.clear()
    }


    /**
     * 执行弹簧动画以改变视图的宽高和位置属性
     *
     * @param view 要应用动画的视图
     * @param width 目标宽度
     * @param height 目标高度
     * @param translationY 目标 Y 坐标位置
     * @param gravity 重力参数（用于调整布局位置）
     * @param isUpdate 是否更新动画（如果为 false，则使用当前视图宽度）
     */
    fun animateLayoutTranslation(
        view: View,
        width: Int = view.layoutParams.width,
        height: Int = view.layoutParams.height,
        translationY: Float = view.translationY,
        gravity: Int = Gravity.CENTER_HORIZONTAL,
        isUpdate: Boolean = false
    ) {
        val animations = getOrCreateAnimations(view)
        // Gravity is stored globally, so a later resetAnimations on any view reapplies the gravity
        // from the most recent layout call.
        this.gravity = gravity
        applyCurrentGravity(view)

        // With isUpdate false the width argument is ignored and the current layout width becomes
        // the target. For example, width 300, current 200 and isUpdate false gives a target of
        // 200.
        val targetWidth = if (!isUpdate) view.layoutParams.width else width

        // Calling c() on the old object before replacing the slot leaves at most one tracked width
        // animation per view.
        animations.widthAnim?.c() // 取消之前的 widthAnim 动画
        animations.widthAnim = b_2(view, WIDTH_PROPERTY).apply {
            // The target comes from c(targetWidth) configured with g(springDamping) and
            // d(springStiffness); height and translation below use the same pattern.
            B(c(targetWidth.toFloat()).apply {
                g(springDamping);
                d(springStiffness)
            })
            r()
        }

        animations.heightAnim?.c() // 取消之前的 heightAnim 动画
        animations.heightAnim = b_2(view, HEIGHT_PROPERTY).apply {
            B(c(height.toFloat()).apply {
                // Equivalent to g(springDamping); the also block just passes the value through.
                springDamping.also { g(it) };
                d(springStiffness)
            })
            r()
        }
        animations.translationAnimY?.c() // 取消之前的 translationAnimY 动画
        // Uses the translationAnimY slot, which is separate from imageTranslateYAnim even though
        // both drive TRANSLATION_Y.
        animations.translationAnimY = b_2(view, COUIDynamicAnimation.TRANSLATION_Y).apply {
            B(c(translationY).apply {
                g(springDamping);
                d(springStiffness)
            })
            r()
        }
    }

    /**
     * 执行弹簧动画以改变视图的宽高和位置属性
     *
     * @param view 要应用动画的视图
     * @param width 目标宽度
     * @param height 目标高度
     * @param translationY 目标 Y 坐标位置
     * @param gravity 重力参数（用于调整布局位置）
     * @param animate 是否改变宽度（如果为 false，则使用当前视图宽度）
     * @param onAnimEndListener 高度动画结束后的回调
     */
    fun animateLayoutTranslationWithEnd(
        view: View,
        width: Int = view.layoutParams.width,
        height: Int = view.layoutParams.height,
        translationY: Float = view.translationY,
        gravity: Int = Gravity.CENTER_HORIZONTAL,
        animate: Boolean = false,
        onAnimEndListener: () -> Unit
    ) {
        val animations = getOrCreateAnimations(view)
        this.gravity = gravity
        applyCurrentGravity(view)

        // Same rule as animateLayoutTranslation: with animate false the current layout width is
        // the target and the width argument is unused.
        val targetWidth = if (!animate) view.layoutParams.width else width

        animations.widthAnim?.c()
        animations.widthAnim = b_2(view, WIDTH_PROPERTY).apply {
            B(c(targetWidth.toFloat()).apply {
                g(springDamping);
                d(springStiffness)
            })
            r()  // 启动动画
        }

        animations.heightAnim?.c()
        animations.heightAnim = b_2(view, HEIGHT_PROPERTY).apply {
            B(c(height.toFloat()).apply {
                springDamping.also { g(it) };
                d(springStiffness)
            })
            // Only the height animation gets the listener passed to a(), so onAnimEndListener is
            // tied to the height animation alone, not to width or translation.
            a { _, _, _, _ ->
                onAnimEndListener()
            }
            r()
        }
        animations.translationAnimY?.c()
        animations.translationAnimY = b_2(view, COUIDynamicAnimation.TRANSLATION_Y).apply {
            B(c(translationY).apply {
                g(springDamping);
                d(springStiffness)
            })
            r()  // 启动动画
        }
    }

    /**
     * 重置视图的动画（图像矩阵平移动画除外）并应用重力
     *
     * @param view 目标视图
     */
    fun resetAnimations(view: View?) {
        // Unlike clearViewAnimations, this calls C() rather than c(), skips
        // imageTranslateMatrixAnim and keeps the cache entry in place.
        val animations = animationsByView[view]
        animations?.apply {
            widthAnim?.C()
            heightAnim?.C()
            translationAnimY?.C()
            scaleXViewAnim?.C()
            scaleYViewAnim?.C()
            imageTranslateYAnim?.C()
        }
        // Gravity is reapplied even when the view has no cache entry.
        applyCurrentGravity(view)
    }

    /** 应用当前重力到视图 */
    private fun applyCurrentGravity(view: View?) {
        // Only views inside a FrameLayout have a gravity field here; other layout params are left
        // untouched and no layout is requested.
        val params = view?.layoutParams as? FrameLayout.LayoutParams
        if (params != null) {
            params.gravity = gravity
            view?.requestLayout()
        }
    }

    /**
     * 执行视图的缩放和透明度动画
     *
     * @param movePosition 移动的位置（用于缩放动画的起始和结束值调整）
     * @param view 要应用动画的视图
     * @param isScaling 是否缩小（true 为缩小并淡出，false 为放大并淡入）
     * @param onAnimEndListener 动画结束后的回调
     */
    fun playScaleAnimation(movePosition: Float, view: View?, isScaling: Boolean, onAnimEndListener: () -> Unit) {
        // For movePosition 0.1 this gives start 0.75 and end 0.9, so the scale range shifts down
        // as movePosition grows.
        var startValue = 0.85f - movePosition
        var endValue = 1f - movePosition
        // Shrinking uses the accelerating curve over 200 ms; growing uses the decelerating curve
        // over 700 ms.
        val interpolator = if (isScaling) accelerateInterpolator else decelerateInterpolator
        val duration = if (isScaling) 200L else 700L

        if (isScaling) {
            // Kotlin swap idiom: the also block returns the old endValue while endValue takes the
            // old startValue, so 0.75 to 0.9 becomes 0.9 to 0.75.
            startValue = endValue.also { endValue = startValue }
        }

        val scaleXAnim = ObjectAnimator.ofFloat(view, View.SCALE_X, startValue, endValue).apply {
            this.interpolator = interpolator
            this.duration = duration
        }

        val scaleYAnim = ObjectAnimator.ofFloat(view, View.SCALE_Y, startValue, endValue).apply {
            this.interpolator = interpolator
            this.duration = duration
        }

        val alphaHighValue = 1f
        val alphaLowValue = 0.2f

        // Alpha runs from 1 to 0.2 when shrinking and from 0.2 to 1 when growing.
        val alphaStart = if (isScaling) alphaHighValue else alphaLowValue
        val alphaEnd = if (isScaling) alphaLowValue else alphaHighValue

        val alphaAnim = ObjectAnimator.ofFloat(view, View.ALPHA, alphaStart, alphaEnd).apply {
            this.interpolator = interpolator
            this.duration = duration
        }

        // All three animators share the same duration and interpolator, so ending on alpha is the
        // same as ending on the whole group. Android's Animator also delivers onAnimationEnd after
        // a cancel, so the callback runs in that case too.
        alphaAnim.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                onAnimEndListener()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        // These animators are not stored in animationsByView, so clearViewAnimations and
        // cancelAllAnimations do not reach them.
        scaleXAnim.start()
        scaleYAnim.start()
        alphaAnim.start()
    }

    /**
     * 启动缩放动画
     *
     * @param view 要应用动画的视图
     * @param targetScale 目标缩放值
     */
    fun startScaleSpring(view: View, targetScale: Float) {
        val animations = getOrCreateAnimations(view)
        // The pivot is the top-centre point, so scaling keeps the top edge fixed. If the view has
        // not been laid out yet, width is 0 and the pivot falls at the left.
        val pivotX = view.width / 2f
        val pivotY = 0f
        view.pivotX = pivotX
        view.pivotY = pivotY

        // X轴缩放动画
        animations.scaleXViewAnim?.c()
        animations.scaleXViewAnim = b_2(view, COUIDynamicAnimation.SCALE_X).apply {
            // Only the X animation is given the current scale through o(view.scaleX); the Y
            // animation is built without it.
            o(view.scaleX)
            B(c(targetScale).apply {
                g(springDamping)
                d(springStiffness)
            })
            r()
        }

        // Y轴缩放动画
        animations.scaleYViewAnim?.c()
        animations.scaleYViewAnim = b_2(view, COUIDynamicAnimation.SCALE_Y).apply {
            B(c(targetScale).apply {
                g(springDamping)
                d(springStiffness)
            })
            r()
        }
    }

    /**
     * view 尺寸变化动画
     *
     * @param view 要应用动画的视图
     * @param width 目标宽度
     * @param height 目标高度
     */
    fun animateSize(view: View, width: Int, height: Int) {
        // 固定阻尼比
        val editDamping = 0.35f  // 可根据需要调整

        // Damping is fixed at 0.35 and ignores springDamping, while stiffness is still shared. The
        // same width and height slots as the layout methods are used, so a call here replaces
        // their width and height animations.
        val animations = getOrCreateAnimations(view)

        // 对宽度进行动画
        animations.widthAnim?.c()
        animations.widthAnim = b_2(view, WIDTH_PROPERTY).apply {
            B(c(width.toFloat()).apply {
                g(editDamping) // 使用固定阻尼
                d(springStiffness)
            })
            r()
        }

        // 对高度进行动画
        animations.heightAnim?.c()
        animations.heightAnim = b_2(view, HEIGHT_PROPERTY).apply {
            B(c(height.toFloat()).apply {
                g(editDamping) // 使用固定阻尼
                d(springStiffness)
            })
            r()
        }
    }

    /**
     * 执行 ImageView 的矩阵平移弹簧动画
     *
     * @param imageView 要应用动画的 ImageView
     * @param isTargetEnlarged 图像是否放大
     * @param context 上下文
     * @param threshold 平移距离系数（与默认平移距离相乘）
     * @param directionUp 平移方向（true 为正方向，false 为负方向）
     * @param showMode 展示模式，为 1 时由 ClockDigitUtils 计算平移距离
     * @param isEditMode 编辑模式
     */
    fun startImageTranslateAnimator(
        imageView: ImageView,
        isTargetEnlarged: Boolean,
        context: Context,
        threshold: Float,
        directionUp: Boolean,
        showMode: Int,
        isEditMode: Boolean
    ) {
        val resources = context.resources

        // In showMode 1 the distance comes from ClockDigitUtils. Otherwise the dimension is scaled
        // and floored: 100 px times 0.45 gives 45.0, and 101 px times 0.5 gives 50.0.
        val distance = if (showMode == 1)
            ClockDigitUtils.getTranslationDistance(context, isEditMode)
        else
            floor(resources.getDimensionPixelSize(R.dimen.photo_frame_translation_distance) * threshold)

        val directionFactor = if (directionUp) 1f else -1f
        // With directionUp false a distance of 45 becomes -45.
        val adjustedDistance = distance * directionFactor

        val orientationIsLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // Portrait and landscape each keep their own origin matrix, because the image matrix
        // differs between orientations.
        val originMatrixTag = if (orientationIsLandscape) R.id.origin_matrix_landscape else R.id.origin_matrix_portrait

        val savedMatrix = imageView.getTag(originMatrixTag) as? Matrix
        // The first call stores a copy of the current image matrix as the tag; later calls work on
        // a fresh copy of that stored matrix. The setter below never mutates originMatrix, so the
        // saved origin stays intact.
        val originMatrix = savedMatrix?.let { Matrix(it) } ?: Matrix(imageView.imageMatrix).apply {
            imageView.setTag(originMatrixTag, this)
        }

        // The animated value is the Y offset relative to the origin matrix. The getter subtracts
        // the origin's MTRANS_Y; the setter rebuilds from the origin plus that offset, so repeated
        // frames never accumulate and the origin's scale is kept.
        val matrixTranslateYProperty = object : FloatPropertyCompat<ImageView>("matrixTranslateY") {
            override fun getValue(view: ImageView): Float {
                val currentMatrix = view.imageMatrix
                val values = FloatArray(9)
                currentMatrix.getValues(values)
                val curTranslateY = values[Matrix.MTRANS_Y]

                val origin = FloatArray(9)
                originMatrix.getValues(origin)
                val originTranslateY = origin[Matrix.MTRANS_Y]

                return curTranslateY - originTranslateY
            }

            override fun setValue(view: ImageView, value: Float) {
                val newMatrix = Matrix(originMatrix)
                newMatrix.postTranslate(0f, value)
                view.imageMatrix = newMatrix
            }
        }

        val animations = getOrCreateAnimations(imageView)
        animations.imageTranslateMatrixAnim?.c()
        animations.imageTranslateMatrixAnim = b_2(imageView, matrixTranslateYProperty).apply {
            // When not enlarged the target is 0, which restores the origin matrix exactly;
            // otherwise it is the signed distance, for example -45.
            val targetValue = if (!isTargetEnlarged) 0f else adjustedDistance
            B(c(targetValue).apply {
                g(springDamping)
                d(springStiffness)
            })
            r()
        }
    }


    /**
     * 执行 View 的 Y 轴平移弹簧动画
     *
     * @param imageView 要应用动画的视图
     * @param isEnlarging 是否放大
     * @param context 上下文
     * @param threshold 平移距离系数（与默认平移距离相乘）
     * @param directionUp 与 isEnlarging 相同时平移到 distance，否则回到 0
     * @param showMode 展示模式，为 1 时由 ClockDigitUtils 计算平移距离
     * @param isEditMode 编辑模式
     */
    fun animateTranslationY(
        imageView: View,
        isEnlarging: Boolean,
        context: Context,
        threshold: Float,
        directionUp: Boolean,
        showMode: Int,
        isEditMode: Boolean
    ) {
        val resources = context.resources
        // Distance is computed exactly as in startImageTranslateAnimator, but no sign is applied
        // here.
        val distance = if (showMode == 1) {
            ClockDigitUtils.getTranslationDistance(context, isEditMode)
        } else {
            floor(resources.getDimensionPixelSize(R.dimen.photo_frame_translation_distance) * threshold)
        }

        val animations = getOrCreateAnimations(imageView)
        animations.imageTranslateYAnim?.c()
        // The imageTranslateYAnim slot is separate from translationAnimY, so calling c() here does
        // not touch an animation started by the layout methods.
        animations.imageTranslateYAnim = b_2(imageView, COUIDynamicAnimation.TRANSLATION_Y).apply {
            // 如果 isEnlarging 和 directionUp 不同，目标位移为 0，否则为 distance
            val targetPosition = if (isEnlarging != directionUp) {
                // With isEnlarging true and directionUp true the target is the distance; with true
                // and false it is 0. The direction never makes the offset negative.
                0f
            } else {
                distance.toFloat()  // 将 distance 转为 float
            }
            B(c(targetPosition).apply {
                g(springDamping)
                d(springStiffness)
            })
            r()
        }
    }
}
