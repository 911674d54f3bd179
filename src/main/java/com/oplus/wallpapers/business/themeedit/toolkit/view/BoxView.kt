/*
 * Draws a rounded-rectangle outline, stroked along the view's edges, and controls whether it
 * shows. Bounds come from the view size through updateBounds, onDraw strokes that rect scaled
 * about the center, and the visible flag gates all drawing. A visibility change can snap at once,
 * fade alpha over a duration, or run a spring alpha animation. Once a focus listener is set, each
 * global layout rebinds the click and focus handlers, so gaining focus makes the box opaque and
 * visible and starts a looping color pulse between two colors that setBright swaps for an
 * alternate pair.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.PathInterpolator
import androidx.core.content.ContextCompat.getColor
import com.garberex.appcompat.animation.dynamicanimation.COUIDynamicAnimation
import com.garberex.appcompat.animation.dynamicanimation.b_2
import com.garberex.appcompat.animation.dynamicanimation.c
import com.oplus.graphics.OplusPathAdapter
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * The width argument becomes the stroke width, and cornerRadius is used for both corner radii when
 * drawing.
 */
class BoxView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    width: Float,
    private var cornerRadius: Float = context.resources.getDimension(com.support.appcompat.R.dimen.coui_round_corner_xl)
) : View(context, attrs, defStyleAttr) {
    private var cornerWeight = 0f
    private var strokeWidth = 0f
    /**
     * Stroke-centered bounds. An unset or emptied rect (right == 0) is the signal
     * setVisibleAnimated, setVisibleSpring and the focus handler use to recompute it before
     * showing.
     */
    private var contentRect = RectF()
    private var strokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Gates all drawing in onDraw, separately from the view's alpha, so a hidden box draws nothing
     * even at full alpha.
     */
    private var visible = true
    private var colorTo = Color.GRAY
    private var colorFrom = Color.WHITE
    /**
     * Built the first time focus is gained and reused afterwards, so it cycles the colors that
     * were in effect when it was built.
     */
    private var animatorSet: AnimatorSet? = null
    private var dynamicAnimation: b_2? = null
    private val interpolator = PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f)
    private var bright = false
    private var focusChangeCallback: ((Boolean) -> Unit)? = null

    /**
     * While true, a finished fade leaves visible as it was instead of setting it to the requested
     * state.
     */
    var templateApplying = false
    /**
     * Canvas scale applied about the view center in onDraw; setting it triggers a redraw.
     */
    private var scaleRatio = 1.0f
        set(value) {
            field = value
            invalidate()
        }

    init {
        cornerWeight = context.resources.getFloat(com.support.appcompat.R.dimen.coui_round_corner_xl_weight)
        strokeWidth = context.resources.getDimension(R.dimen.box_view_width)
        strokeWidth = width
        colorFrom = getColor(context, R.color.box_view_color_from)
        colorTo = getColor(context, R.color.box_view_color_to)
        updatePaint()
    }

    /**
     * Also resets the stroke color to colorFrom, which is how cancelAnimation and setBright return
     * the outline to its resting color.
     */
    private fun updatePaint() {
        strokePaint.style = Paint.Style.STROKE
        strokePaint.strokeWidth = strokeWidth
        strokePaint.color = colorFrom
    }

    /**
     * Insets by half the stroke so a stroke centered on the rect edge stays inside the view: a
     * 100x60 view with a 4 px stroke gives the rect (2, 2, 98, 58).
     */
    private fun updateBounds() {
        contentRect = RectF(
            strokeWidth / 2, strokeWidth / 2, width - strokeWidth / 2, height - strokeWidth / 2
        )
        invalidate()
    }

    /**
     * The keyframes go colorFrom, colorTo, colorFrom. Under the symmetric curve, each 2400 ms
     * repeat reaches colorTo at its midpoint, and the loop runs until cancelAnimation.
     */
    private fun startColorAnimation() {
        if (animatorSet == null) {
            animatorSet = AnimatorSet().apply {
                val colorAnimator = ValueAnimator.ofObject(
                    ArgbEvaluator(),
                    colorFrom,
                    colorTo,
                    colorFrom
                )

                playTogether(colorAnimator)

                colorAnimator.duration = 2400
                colorAnimator.interpolator = interpolator
                colorAnimator.repeatCount = ValueAnimator.INFINITE

                colorAnimator.addUpdateListener {
                    strokePaint.color = it.animatedValue as Int
                    invalidate()
                }
            }
        }

        animatorSet?.start()
    }

    /**
     * Stops the color pulse first. A duration of -1 applies the state at once, without fading.
     */
    private fun animateAlpha(isShow: Boolean, duration: Long) {
        cancelAnimation()

        if (duration == -1L) {
            visible = isShow
            invalidate()
            return
        }

        // Only a visible box is faded. Showing has already set visible, so a show always fades in
        // from alpha 0, while hiding an already hidden box does nothing.
        if (visible) {
            val animator = ObjectAnimator.ofFloat(
                this, View.ALPHA, if (isShow) 0.0f else 1.0f, if (isShow) 1.0f else 0.0f
            )
            animator.duration = duration
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    // Emptying the rect makes the next show recompute the bounds through
                    // updateBounds.
                    if (!isShow) contentRect.setEmpty()
                    if (!templateApplying) {
                        visible = isShow
                    }
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })

            animator.start()
        }
    }

    /**
     * Spring counterpart of animateAlpha. It runs only while visible and keeps the new animation
     * in dynamicAnimation, which the next call handles before starting another. Unlike the fade,
     * hiding this way never clears visible; only alpha changes.
     */
    private fun animateAlphaSpring(isShow: Boolean) {
        dynamicAnimation?.c()
        if (visible) {
            val animator = b_2(this, COUIDynamicAnimation.ALPHA).apply {
                B(
                    c(if (isShow) 1.0f else 0.0f).apply {
                        g(0.3f)
                        d(0.0f)
                    }
                )
                o(if (isShow) 0.0f else 1.0f)
                r()
            }
            dynamicAnimation = animator
        }
    }

    /**
     * Cancels only the color pulse, not a running alpha fade, and puts the stroke back to
     * colorFrom.
     */
    fun cancelAnimation() {
        animatorSet?.cancel()
        updatePaint()
        invalidate()
    }

    /**
     * Showing first makes sure the bounds exist and marks the box visible, so animateAlpha will
     * fade it in.
     */
    fun setVisibleAnimated(isShow: Boolean, animDuration: Long) {
        if (isShow) {
            if (contentRect.right == 0f) updateBounds()
            this.visible = true
        }
        animateAlpha(isShow, animDuration)
    }

    fun setVisibleSpring(isShow: Boolean) {
        if (isShow) {
            if (contentRect.right == 0f) updateBounds()
            this.visible = true
        }
        animateAlphaSpring(isShow)
    }

    /**
     * A new Path is built every frame from contentRect and cornerRadius. With visible false,
     * nothing is drawn.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (!visible) return

        canvas.save()

        // Scaling about the center makes the outline grow or shrink evenly on all sides.
        canvas.scale(scaleRatio, scaleRatio, width / 2.0f, height / 2.0f)

        val path = Path()
        OplusPathAdapter(path, 1).addSmoothRoundRect(
            contentRect,
            cornerRadius,
            cornerRadius,
            Path.Direction.CCW
        )
        canvas.drawPath(
            path,
            strokePaint
        )
        canvas.restore()
    }

    /**
     * The bounds follow every size change.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateBounds()
    }

    /**
     * Picks the color pair and repaints right away with the new colorFrom.
     */
    fun setBright(value: Boolean) {
        bright = value
        if (bright) {
            colorFrom = getColor(context, R.color.box_view_color_from_dark)
            colorTo = getColor(context, R.color.box_view_color_to_dark)
        } else {
            colorFrom = getColor(context, R.color.box_view_color_from)
            colorTo = getColor(context, R.color.box_view_color_to)
        }
        updatePaint()
        invalidate()
    }

    /**
     * The callback can only fire after a global layout has happened, because the focus handler is
     * bound inside the layout listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setFocusChangeListener(focus: (hasFocus: Boolean) -> Unit) {
        focusChangeCallback = focus
        viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
    }

    /**
     * Clears the callback and focus handler and stops listening for layouts. The click handler set
     * by the layout listener stays in place.
     */
    fun release() {
        focusChangeCallback = null
        onFocusChangeListener = null
        viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    /**
     * Posted after each layout pass; it recomputes the bounds and replaces the click and focus
     * handlers. A click requests focus and then calls the focus handler directly with true, so the
     * focus branch runs even if requestFocus does not change focus.
     */
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        post {
            updateBounds()
            setOnClickListener { v ->
                requestFocus()
                onFocusChangeListener?.onFocusChange(v, true)
            }
            setOnFocusChangeListener { v, hasFocus ->
                LogUtils.log("BoxView", "OnFocusChange hasFocus=$hasFocus")
                if (contentRect.right == 0f) updateBounds()
                // Gaining focus forces full alpha and visibility, undoing an earlier fade-out,
                // then starts the pulse. Losing focus is only reported to the callback.
                if (hasFocus) {
                    alpha = 1f
                    visible = true
                    startColorAnimation()
                }
                focusChangeCallback?.invoke(hasFocus)
                invalidate()
            }
        }
    }

    companion object
}
