/*
 * Draws a rounded focus outline that can pulse in color and scale and fade in or out. The outline
 * rectangle comes from the view size and stroke width, is rebuilt lazily when its right edge is
 * zero, and is redrawn every frame scaled around the center. Focus changes wired through
 * setFocusChangeListener start the pulse and forward the focus state to a callback, while
 * showFocus and animateFocusAlpha stop the pulse and fade the view's alpha. The bright flag swaps
 * the color pair that the paint and a newly built pulse use.
 */
package com.oplus.wallpapers.business.themeedit.view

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
import android.view.animation.PathInterpolator
import androidx.core.content.ContextCompat
import com.oplus.aiunit.vision.DebugLog
import com.oplus.aiunit.vision.FocusCallback
import com.oplus.graphics.OplusPath
import com.oplus.wallpapers.business.themeedit.R

open class BoxView(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, width: Float
) : View(context, attrs, defStyleAttr) {
    private var cornerRadius: Float = 0.toFloat()
    private var cornerWeight = 0f
    private var strokeWidth: Float = 0.toFloat()
    private var focusRect = RectF()
    private var paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var focusVisible = true
    /**
     * While true, the end of a fade leaves focusVisible unchanged instead of setting it to the
     * faded-to state.
     */
    var templateApplying = false
    private var animatorSet: AnimatorSet? = null
    /**
     * The pulse animator reads colorFrom and colorTo only once, when it is first built, so later
     * bright changes do not alter an existing pulse.
     */
    private var colorTo = Color.GRAY
    private var colorFrom = Color.WHITE
    private val interpolator: PathInterpolator = PathInterpolator(0.33f, 0f, 0.67f, 1f)

    var bright: Boolean = false
        set(bright) {
            field = bright
            // Bright picks the dark color pair; updatePaint then resets the stroke color to the
            // new colorFrom.
            if (bright) {
                colorFrom =
                    ContextCompat.getColor(context, R.color.box_view_color_to_dark)
                colorTo =
                    ContextCompat.getColor(context, R.color.box_view_color_from_dark)
            } else {
                colorFrom =
                    ContextCompat.getColor(context, R.color.box_view_color_from)
                colorTo = ContextCompat.getColor(context, R.color.box_view_color_to)
            }
            updatePaint()
        }

    private var scaleRatio = 1.0f
        set(ratio) {
            // Every new ratio triggers a redraw, because onDraw applies the scale around the
            // view's center.
            field = ratio
            invalidate()
        }

    init {
        cornerRadius = context.resources.getDimension(
            com.support.appcompat.R.dimen.coui_round_corner_l_radius
        )
        cornerWeight = context.resources.getFloat(
            com.support.appcompat.R.dimen.coui_round_corner_l_weight
        )
        strokeWidth = context.resources.getDimension(R.dimen.box_view_width)
        // Here width is the constructor argument, not View.width, so it sets the stroke thickness.
        strokeWidth = width
        colorFrom = ContextCompat.getColor(context, R.color.box_view_color_from)
        colorTo = ContextCompat.getColor(context, R.color.box_view_color_to)
        updatePaint()
    }

    private fun updatePaint() {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.color = colorFrom
    }

    private fun updateFocusRect() {
        // Insets by stroke width: with stroke 4 on a 200×100 view the rect is (8, 6, 192, 92),
        // keeping the stroke inside the view bounds.
        focusRect = RectF(
            2 * strokeWidth,
            strokeWidth + strokeWidth / 2,
            width - 2 * strokeWidth,
            height - 2 * strokeWidth
        )
        invalidate()
    }

    private fun startPulseAnimation() {
        // The animator set is built on the first pulse only and restarted afterwards; both
        // animators run 2400 ms per cycle and repeat forever.
        if (animatorSet == null) {
            animatorSet = AnimatorSet()
            val colorAnimator = ValueAnimator.ofObject(
                ArgbEvaluator(), colorFrom, colorTo, colorFrom
            )
            colorAnimator.duration = 2400
            colorAnimator.interpolator = interpolator
            colorAnimator.repeatCount = ValueAnimator.INFINITE
            colorAnimator.addUpdateListener { valueAnimator: ValueAnimator ->
                paint.color = (valueAnimator.animatedValue as Int)
                invalidate()
            }
            val scaleAnimator = ObjectAnimator.ofFloat(
                this, "scaleRatio", *floatArrayOf(1.0f, 1.01f, 1.0f)
            )
            scaleAnimator.duration = 2400
            scaleAnimator.interpolator = interpolator
            scaleAnimator.repeatCount = ValueAnimator.INFINITE
            animatorSet!!.playTogether(colorAnimator, scaleAnimator)
        }
        animatorSet?.start()
    }

    private fun animateFocusAlpha(show: Boolean, animDuration: Long) {
        // Any pending pulse is cancelled first, which also restores the paint to colorFrom.
        cancelPulseAnimation()
        // A duration of -1 skips animation and applies visibility at once.
        if (animDuration == -1L) {
            focusVisible = show
            invalidate()
            return
        }
        // The fade runs only while the outline is visible; showFocus(true) sets that first, so a
        // hide on an already hidden outline does nothing.
        if (focusVisible) {
            val alphaAnimator = ObjectAnimator.ofFloat(
                this, ALPHA,
                *(if (show) floatArrayOf(0f, 1f) else floatArrayOf(1f, 0f))
            )
            alphaAnimator.duration = animDuration
            alphaAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // Clears the rect after a fade-out. Because right
                    // becomes 0, the next show rebuilds the rect.
                    if (!show) focusRect.setEmpty()
                    if (!templateApplying) {
                        focusVisible = show
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })

            alphaAnimator.start()
        }
    }

    fun showFocus(isShow: Boolean, animDuration: Long) {
        if (isShow) {
            // A zero right edge marks a rect that was never built or was cleared after a fade-out.
            if (focusRect.right == 0f) {
                updateFocusRect()
            }
            focusVisible = true
        }
        animateFocusAlpha(isShow, animDuration)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (focusVisible) {
            canvas.save()
            canvas.scale(
                this.scaleRatio, this.scaleRatio, width / 2f,
                height / 2f
            )
            // The smooth rounded path is rebuilt on every draw from the current focusRect and
            // corner settings.
            val path = Path()
            val oplusPath = OplusPath(path)
            oplusPath.addSmoothRoundRect(
                focusRect, cornerRadius,
                cornerRadius, cornerWeight, Path.Direction.CCW
            )
            canvas.drawPath(path, paint)
            canvas.restore()
        }
    }

    fun cancelPulseAnimation() {
        animatorSet?.cancel()
        // Cancelling may leave the color animator mid-blend, so the paint is reset to colorFrom
        // and redrawn.
        updatePaint()
        invalidate()
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setFocusChangeListener(focus: FocusCallback) {
        val viewTreeObserver = viewTreeObserver
        // The global layout listener fires on every layout pass, so each pass posts a new rect
        // update and reinstalls the click and focus listeners.
        viewTreeObserver?.addOnGlobalLayoutListener {
            post {
                updateFocusRect()
                setOnClickListener {
                    requestFocus()
                    // A click requests focus and also calls the focus listener directly with true.
                    onFocusChangeListener?.onFocusChange(this, true)
                }
                onFocusChangeListener = OnFocusChangeListener { v, hasFocus: Boolean ->
                    DebugLog.debug(
                        TAG, "OnFocusChange hasFocus=$hasFocus"
                    )
                    if (focusRect.right == 0f) updateFocusRect()
                    // Losing focus does not stop the pulse here; only gaining focus resets alpha
                    // to 1, shows the outline and starts the pulse.
                    if (hasFocus) {
                        alpha = 1f
                        focusVisible = true
                        startPulseAnimation()
                    }
                    // The focus state is forwarded to the callback whether focus was gained or
                    // lost.
                    focus.invoke(hasFocus)
                    invalidate()
                }
            }
        }
    }

    companion object {
        private const val TAG = "BoxView"
    }
}
