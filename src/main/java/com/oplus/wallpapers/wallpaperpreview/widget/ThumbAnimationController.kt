/*
 * Draws a layered seekbar thumb and animates it: a white oval cover plus optional luminous, two
 * sphere and stroke drawables, stacked at one centre point. Each Layer holds up to three
 * KeyframeAnimation objects (alpha, scale, rotation) that map a 0..1 progress onto values through
 * piecewise-linear stops. Two SeekbarSpringAnimation instances feed those keyframes. One is driven
 * by setSmoothProgress and updates alpha and rotation; the other is driven by onTouchEvent and
 * updates scale. Each update invalidates the view, and the host is expected to call draw(canvas,
 * centerX, centerY) from its own drawing pass.
 */
package com.oplus.wallpapers.wallpaperpreview.widget

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.MotionEvent
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.dynamicanimation.animation.FloatPropertyCompat
import com.garberex.appcompat.animation.dynamicanimation.b_2
import com.garberex.appcompat.animation.dynamicanimation.c
import com.oplus.wallpapers.business.preview.R

/**
 * The view is used only for its context's resources and theme and as the target of invalidate()
 * after each progress update.
 */
class ThumbAnimationController(private val view: View) {

    companion object {
        /**
         * Spring values live on a 0..DEFAULT_ANIMATION_RANGE scale; setProgress multiplies by it
         * and the update callback divides by it, so a target of 0.3 is held as 3000 and is
         * reported back as 0.3.
         */
        const val DEFAULT_ANIMATION_RANGE = 10000f
        const val DEFAULT_SPRING_BOUNDS = 0f
        const val DEFAULT_SPRING_MINIMUM_VISUAL_CHANGE = 50f
        const val DEFAULT_SPRING_RESPONSE = 0.4f
        /**
         * Maximum Drawable alpha; Layer.draw multiplies a 0..1 keyframe value by it.
         */
        const val FULL_ALPHA = 255
    }

    // == 动画进度计算器，主要用于Keyframe动画插值计算，以及绑定普通弹簧动画的各种回调，用于更新数值 begin == //
    inner class SeekbarSpringAnimation(private val name: String, private val onUpdate: (Float) -> Unit) {
        /**
         * Backing store for the property object below; both its getter and setter read and write
         * this field, since the instance passes itself as the animated target.
         */
        private var value: Float = 0f

        /**
         * The lambda passed to b ignores its arguments and reads the stored field, so onUpdate
         * always receives the current value rescaled to progress units.
         */
        private val animation =
            b_2(this, object : FloatPropertyCompat<SeekbarSpringAnimation>(name) {
                override fun getValue(animator: SeekbarSpringAnimation): Float = value

                override fun setValue(animator: SeekbarSpringAnimation, value: Float) {
                    animator.value = value
                }
            }).B(
                c().apply {
                    g(DEFAULT_SPRING_RESPONSE)
                    d(DEFAULT_SPRING_BOUNDS)
                }
            ).m(DEFAULT_SPRING_MINIMUM_VISUAL_CHANGE).b { _, _, _ ->
                onUpdate(value / DEFAULT_ANIMATION_RANGE)
                view.invalidate()
            }

        /**
         * Callers pass progress in 0..1; it is scaled up by DEFAULT_ANIMATION_RANGE before being
         * handed to u.
         */
        fun setProgress(progressInRange: Float) {
            animation.u(progressInRange * DEFAULT_ANIMATION_RANGE)
        }

        /**
         * In the idle branch onUpdate(0) pushes progress 0 into the bound layers, so they show
         * their rest state without waiting for another callback.
         */
        fun reset() {
            // While running, the spring is retargeted to 0 and then ended; otherwise this
            // instance's value and bound layers are set straight to 0.
            if (animation.v()) {
                animation.u(0f)
                animation.C()
            } else {
                value = 0f
                onUpdate(0f)
                view.invalidate()
            }
        }

        /**
         * Acts only when v() reports true; unlike reset it neither zeroes the value nor calls
         * onUpdate.
         */
        fun cancel() {
            if (animation.v()) {
                animation.C()
            }
        }
    }
    // == 动画进度计算器，主要用于Keyframe动画插值计算，以及绑定普通弹簧动画的各种回调，用于更新数值 end == //


    // == 关键帧动画类 begin == //
    inner class KeyframeAnimation(private val layerName: String) {
        /**
         * The defaults form an identity mapping, where progress p yields value p, until
         * setGradient replaces them.
         */
        private var gradient = arrayListOf(0f, 1f)
        private var values = arrayListOf(0f, 1f)

        private var progress: Float = 0f
        private var value: Float = 0f

        /**
         * Returns the value computed by the last setProgress call; setGradient does not recompute
         * it.
         */
        fun getValue() = value

        fun setGradient(
            gradient: List<Float>,
            values: List<Float>,
        ) {
            // Validation runs before assignment, so a rejected call leaves the previous stops in
            // place. Both lists are copied, so later changes to the caller's lists have no effect.
            validateGradient(gradient, values)
            this.gradient = ArrayList(gradient)
            this.values = ArrayList(values)
        }

        private fun validateGradient(gradient: List<Float>, values: List<Float>) {
            // At least two stops are required so that at least one segment exists.
            if (gradient.size < 2) {
                throw IllegalArgumentException("gradient list size should be grater than 2! gradient=$gradient")
            }

            if (gradient.size != values.size) {
                throw IllegalArgumentException(
                    "gradient list size should be equals to values list size! gradient size=${gradient.size} values size=${values.size}"
                )
            }

            // The stops must start at exactly 0 and end at exactly 1, which covers the whole
            // clamped progress range.
            if (gradient[0] != 0f || gradient[gradient.size - 1] != 1f) {
                throw IllegalArgumentException("gradient list include 0 and 1 ! gradient=$gradient")
            }

            // Stops must never decrease; equal neighbours pass this check.
            for (i in 1 until gradient.size) {
                if (gradient[i] < gradient[i - 1]) {
                    throw IllegalArgumentException("elements in gradient list should be in increasing order!  gradient=$gradient")
                }
            }
        }

        fun setProgress(progressInRange: Float) {
            progress = progressInRange
            interpolate()
        }

        private fun interpolate(): Float {
            // Progress is clamped only for the segment lookup, while the formula below uses the
            // raw value. Because of this, 1.2 on the scale stops [0,1]->[1,1.2] extrapolates to 1
            // + 1.2 * 0.2 = 1.24.
            val index = findSegmentIndex(gradient, progress.coerceAtLeast(0f).coerceAtMost(1f))

            value = if (index >= gradient.size - 1) {
                values.last()
            } else {
                // Linear interpolation inside segment [index, index+1]. For stroke alpha, with
                // stops [0,0.5,1] and values [0,0,1], progress 0.75 gives index 1 and a value of 0
                // + (0.25 / 0.5) * 1 = 0.5.
                values[index] + ((progress - gradient[index]) / (gradient[index + 1] - gradient[index])) * (values[index + 1] - values[index])
            }

            return value
        }

        // 二分查找匹配进度所在的区间
        private fun findSegmentIndex(list: List<Float>, progress: Float): Int {
            var left = 0
            var right = list.size - 1
            var index = 0

            // Returns the last index whose stop is strictly below progress, or 0 if none is.
            // Progress 0 therefore maps to segment 0, and progress 1 maps to the final segment
            // because the last stop equals 1.
            while (left <= right) {
                val middle = left + (right - left) / 2

                if (list[middle] < progress) {
                    index = middle
                    left = middle + 1
                } else {
                    right = middle - 1
                }
            }

            return index
        }

        override fun toString(): String {
            return StringBuilder().apply {
                append(layerName)
                append(": ")

                append("progress=")
                append(progress)
                append(" value=")
                append(value)
            }.toString()
        }
    }
    // == 关键帧动画类 end == //

    // == 图层类 begin == //
    inner class Layer(
        // 图层图像
        private val layer: Drawable,

        // 图层名称，仅用于toString
        private val layerName: String,

        // 图层尺寸
        private val width: Int,
        private val height: Int,
    ) {
        // 缩放动画
        private var scaleAnimation: KeyframeAnimation? = null

        // 透明度动画
        private var alphaAnimation: KeyframeAnimation? = null

        // 旋转动画
        private var rotateAnimation: KeyframeAnimation? = null

        fun getScaleAnimation() = scaleAnimation

        fun getAlphaAnimation() = alphaAnimation

        fun getRotateAnimation() = rotateAnimation

        fun getWidth() = width

        fun getHeight() = height

        fun setScaleAnimation(animation: KeyframeAnimation?) {
            scaleAnimation = animation
        }

        fun setAlphaAnimation(animation: KeyframeAnimation?) {
            alphaAnimation = animation
        }

        fun setRotateAnimation(animation: KeyframeAnimation?) {
            rotateAnimation = animation
        }

        fun draw(canvas: Canvas, bounds: Rect) {
            // The canvas state is saved so that this layer's scale and rotation do not carry over
            // to the next layer; finally restores it even if drawing throws.
            val saveCount = canvas.save()
            try {
                alphaAnimation?.run {
                    // Truncates toward zero; for example, 0.5 gives 127.
                    layer.alpha = (getValue() * FULL_ALPHA).toInt()
                }

                scaleAnimation?.run {
                    // Drawable bounds are assigned only inside the scale branch, so a layer
                    // without a scale animation draws with whatever bounds its drawable already
                    // had.
                    layer.bounds = bounds
                    val value = getValue()
                    // Scale and rotation both pivot on the bounds centre, so the layer grows and
                    // turns in place.
                    canvas.scale(value, value, bounds.centerX().toFloat(), bounds.centerY().toFloat())
                }

                rotateAnimation?.run {
                    canvas.rotate(getValue(), bounds.centerX().toFloat(), bounds.centerY().toFloat())
                }

                layer.draw(canvas)
            } finally {
                canvas.restoreToCount(saveCount)
            }
        }

        override fun toString(): String {
            return StringBuilder().apply {
                append(layerName)
                append(": ")

                append(this@Layer.hashCode())
                append(", ")

                append(scaleAnimation.toString())
                append(" ")

                append(alphaAnimation.toString())
                append(" ")

                append(rotateAnimation.toString())
            }.toString()
        }
    }
    // == 图层类 end == //

    // == 图层、动画初始化 begin == //
    private var coverLayer: Layer
    private var luminousLayer: Layer?
    private var strokeLayer: Layer?
    private var sphere1Layer: Layer?
    private var sphere2Layer: Layer?

    init {

        // Shared square size for the cover, sphere and stroke layers; the luminous layer uses its
        // own intrinsic width.
        val coreSize = getResources().getDimensionPixelOffset(R.dimen.seekbar_thumb_core_size)

        coverLayer = Layer(
            GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.WHITE)
                // A corner radius of half the size matches the OVAL shape.
                cornerRadius = coreSize.toFloat() / 2
            },
            "cover", coreSize, coreSize
        ).apply {
            setAlphaAnimation(KeyframeAnimation("alpha").apply {
                setGradient(arrayListOf(0f, 1f), arrayListOf(1f, 1f))
            })
            setScaleAnimation(KeyframeAnimation("scale").apply {
                setGradient(arrayListOf(0f, 1f), arrayListOf(1f, 1.2f))
            })
        }

        // If getDrawable returns null, the layer stays null, and every later use skips it through
        // a safe call.
        luminousLayer = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_thumb_luminous, getTheme())?.run {
            val size = intrinsicWidth
            Layer(
                this,
                "luminous",
                size, size
            ).apply {
                setAlphaAnimation(KeyframeAnimation("alpha").apply {
                    setGradient(arrayListOf(0f, 0.5f, 1f), arrayListOf(0f, 0.5f, 1f))
                })
                setScaleAnimation(KeyframeAnimation("scale").apply {
                    setGradient(arrayListOf(0f, 1f), arrayListOf(1f, 1.2f))
                })
            }
        }

        sphere1Layer = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_thumb_sphere_1, getTheme())?.run {
            Layer(
                this,
                "sphere_1",
                coreSize, coreSize
            ).apply {
                setAlphaAnimation(KeyframeAnimation("alpha").apply {
                    // Sphere 1 fades from 1 to 0 over the first half of the progress range, while
                    // sphere 2 fades in from 0 to 1 over the same half.
                    setGradient(arrayListOf(0f, 0.5f, 1f), arrayListOf(1f, 0f, 0f))
                })
                setScaleAnimation(KeyframeAnimation("scale").apply {
                    setGradient(arrayListOf(0f, 1f), arrayListOf(1f, 1.2f))
                })
            }
        }

        sphere2Layer = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_thumb_sphere_2, getTheme())?.run {
            Layer(
                this,
                "sphere_2",
                coreSize, coreSize
            ).apply {
                setAlphaAnimation(KeyframeAnimation("alpha").apply {
                    setGradient(arrayListOf(0f, 0.5f, 1f), arrayListOf(0f, 1f, 1f))
                })
                setScaleAnimation(KeyframeAnimation("scale").apply {
                    setGradient(arrayListOf(0f, 1f), arrayListOf(1f, 1.2f))
                })
            }
        }

        strokeLayer = ResourcesCompat.getDrawable(getResources(), R.drawable.seekbar_thumb_stroke, getTheme())?.run {
            Layer(
                this,
                "stroke",
                coreSize, coreSize
            ).apply {
                setAlphaAnimation(KeyframeAnimation("alpha").apply {
                    // The stroke stays invisible and unrotated until progress 0.5, then fades in
                    // and turns a full 360 degrees by progress 1.
                    setGradient(arrayListOf(0f, 0.5f, 1f), arrayListOf(0f, 0f, 1f))
                })
                setRotateAnimation(KeyframeAnimation("rotate").apply {
                    setGradient(arrayListOf(0f, 0.5f, 1f), arrayListOf(0f, 0f, 360f))
                })
                setScaleAnimation(KeyframeAnimation("scale").apply {
                    setGradient(arrayListOf(0f, 1f), arrayListOf(1f, 1.2f))
                })
            }
        }

        // Seeds every keyframe with progress 0 so getValue matches the rest state before any
        // spring update. This works in init because these calls touch only the layers; bounds and
        // both spring fields are declared later and are not yet initialised at this point.
        applyAlphaAndRotationProgress(0f)
        applyScaleProgress(0f)
    }

    /**
     * A single Rect is reused for every layer on each draw to avoid allocation, so drawLayer must
     * finish with it before the next layer is drawn.
     */
    private val bounds = Rect()

    private fun drawLayer(canvas: Canvas, layer: Layer, centerX: Int, centerY: Int) {
        // Half sizes use integer division, so an odd size such as 25 gives a half of 12 and bounds
        // that are 24 pixels wide.
        bounds.apply {
            set(
                centerX - layer.getWidth() / 2,
                centerY - layer.getHeight() / 2,
                centerX + layer.getWidth() / 2,
                centerY + layer.getHeight() / 2
            )
        }

        layer.draw(canvas, bounds)
    }

    /**
     * Layers are painted in this order, so the cover is at the bottom and the stroke is on top.
     */
    fun draw(canvas: Canvas, centerX: Int, centerY: Int) {
        drawLayer(canvas, coverLayer, centerX, centerY)
        luminousLayer?.run { drawLayer(canvas, this, centerX, centerY) }
        sphere1Layer?.run { drawLayer(canvas, this, centerX, centerY) }
        sphere2Layer?.run { drawLayer(canvas, this, centerX, centerY) }
        strokeLayer?.run { drawLayer(canvas, this, centerX, centerY) }
    }

    /**
     * Of the layers built in init, only the stroke has a rotate animation; the other
     * getRotateAnimation calls return null and do nothing.
     */
    private fun applyAlphaAndRotationProgress(progressInRange: Float) {
        coverLayer.run {
            getAlphaAnimation()?.setProgress(progressInRange)
        }
        luminousLayer?.run {
            getRotateAnimation()?.setProgress(progressInRange)
            getAlphaAnimation()?.setProgress(progressInRange)
        }
        sphere1Layer?.run {
            getRotateAnimation()?.setProgress(progressInRange)
            getAlphaAnimation()?.setProgress(progressInRange)
        }
        sphere2Layer?.run {
            getRotateAnimation()?.setProgress(progressInRange)
            getAlphaAnimation()?.setProgress(progressInRange)
        }
        strokeLayer?.run {
            getRotateAnimation()?.setProgress(progressInRange)
            getAlphaAnimation()?.setProgress(progressInRange)
        }
    }

    private fun applyScaleProgress(progressInRange: Float) {
        coverLayer.getScaleAnimation()?.setProgress(progressInRange)
        luminousLayer?.getScaleAnimation()?.setProgress(progressInRange)
        sphere1Layer?.getScaleAnimation()?.setProgress(progressInRange)
        sphere2Layer?.getScaleAnimation()?.setProgress(progressInRange)
        strokeLayer?.getScaleAnimation()?.setProgress(progressInRange)
    }

    private fun getResources(): Resources = view.context.resources

    private fun getTheme(): Resources.Theme = view.context.theme

    /**
     * Both springs are created after init has run; each binds one of the apply functions above as
     * its update callback.
     */
    private val smoothAnimation = SeekbarSpringAnimation("SmoothAdapter", ::applyAlphaAndRotationProgress)
    private val scaleAnimation = SeekbarSpringAnimation("ScaleAnimation", ::applyScaleProgress)

    fun setSmoothProgress(progressInRange: Float) {
        smoothAnimation.setProgress(progressInRange)
    }

    /**
     * Down and move both target scale progress 1, which is scale 1.2 for every layer; up and
     * cancel target 0. Repeated move events reissue the same target, and other actions are
     * ignored.
     */
    fun onTouchEvent(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> scaleAnimation.setProgress(1f)
            MotionEvent.ACTION_MOVE -> scaleAnimation.setProgress(1f)
            MotionEvent.ACTION_UP -> scaleAnimation.setProgress(0f)
            MotionEvent.ACTION_CANCEL -> scaleAnimation.setProgress(0f)
            else -> {}
        }
    }

    /**
     * The smooth spring is only cancelled and keeps its current alpha and rotation, while the
     * scale spring goes through reset, which returns it to progress 0.
     */
    fun cancel() {
        smoothAnimation.cancel()
        scaleAnimation.reset()
    }
}
