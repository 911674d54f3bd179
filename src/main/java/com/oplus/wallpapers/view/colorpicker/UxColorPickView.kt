/*
 * Draws a circular hue ring with a draggable thumb and reports the picked colour. Measuring fixes
 * a square size, the centre offset and the ring radius. Drawing then moves the canvas origin to
 * that centre and paints the ring with a sweep gradient and the thumb at the current angle.
 * Touches turn the pointer position into an angle with atan2. Each angle change recomputes a light
 * and a night colour by blending neighbouring entries of two colour tables. The thumb fill follows
 * the dark-mode flag read once at construction, while the listener always receives the light
 * colour.
 */
package com.oplus.wallpapers.view.colorpicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.oplus.wallpapers.R
import util.DarkModeHelper
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

class UxColorPickView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    private lateinit var strokePaint: Paint
    private lateinit var outerThumbPaint: Paint
    private lateinit var innerThumbPaint: Paint
    /**
     * Seven stops spaced evenly around the ring; the first and last entries are equal so the blend
     * meets itself without a seam, and the two tables differ only at index 4.
     */
    private val lightColors = intArrayOf(
        -1229250, -243, -13842644, -13052202, -14211083, -252164, -1229250
    )
    private val nightColors = intArrayOf(
        -1229250, -243, -13842644, -13052202, -10329345, -252164, -1229250
    )
    private val ringBounds = RectF()

    /**
     * Pixel sizes read from attributes in init; radius is later overwritten by updateRingBounds
     * once the view is measured.
     */
    private var strokeWidth = 0
    private var radius = 0
    private var thumbInnerRadius = 0
    private var thumbOuterRadius = 0
    private var colorSelectedListener: OnColorSelectedListener? = null
    private var viewSize = 0
    /**
     * Half of viewSize; both drawing and touch handling use it to move coordinates so the origin
     * sits at the view centre.
     */
    private var centerOffset = 0f
    private var dragging = false
    /**
     * Pointer offset from the thumb centre at grab time, subtracted on every move so the thumb
     * does not jump under the finger.
     */
    private var touchOffsetX = 0f
    private var touchOffsetY = 0f
    /**
     * Thumb angle in radians as atan2 returns it (−π..π), or a converted hue after setColor.
     */
    private var angle = 0f
    private var darkMode = false
    private var lightColor = 0
    private var nightColor = 0
    /**
     * When false, only a tap on the ring away from the thumb is refused; grabbing the thumb itself
     * still works.
     */
    private var interactive = true

    interface OnColorSelectedListener {
        fun onColorSelected(color: Int)
    }

    init {
        val lightHue = FloatArray(3).also { Color.colorToHSV(lightColors.get(4), it) }[0]
        val nightHue = FloatArray(3).also { Color.colorToHSV(nightColors.get(4), it) }[0]
        Log.d("UxColorPickView", "lightHue: $lightHue, nightHue: $nightHue")
        // Keeps system force-dark from recolouring the ring, since the view picks its own palette
        // from darkMode.
        setForceDarkAllowed(false)
        val array = context.obtainStyledAttributes(attrs, R.styleable.UxColorPickView, defStyle, 0)
        // Attribute indices within R.styleable.UxColorPickView, with dimension resources as defaults
        try {
            strokeWidth = array.getDimensionPixelSize(
                4,
                resources.getDimensionPixelSize(2131165374)
            )
            radius = array.getDimensionPixelSize(
                3,
                resources.getDimensionPixelSize(2131165373)
            )
            thumbInnerRadius = array.getDimensionPixelSize(
                2,
                resources.getDimensionPixelSize(2131165372)
            )
            thumbOuterRadius = array.getDimensionPixelSize(
                1,
                resources.getDimensionPixelSize(2131165371)
            )
        } catch (e: Exception) {
            // On failure, fields read before the throw keep their values and the rest stay 0.
            Log.e("UxColorPickView", "init error: $e")
        } finally {
            array.recycle()
        }
        // Thumb starts at the top of the ring
        angle = -1.5707964f
        darkMode = DarkModeHelper.isDarkMode(context)
        // Centred at the origin because onDraw translates the canvas to the view centre; null
        // positions spread the stops evenly.
        val shader = if (darkMode) {
            SweepGradient(0f, 0f, lightColors, null)
        } else {
            SweepGradient(0f, 0f, nightColors, null)
        }
        strokePaint = Paint().apply {
            isAntiAlias = true
            this.shader = shader
            style = Paint.Style.STROKE
            this.strokeWidth = this@UxColorPickView.strokeWidth.toFloat()
        }
        // Drawn before the inner disc, so it shows as a rim of width thumbOuterRadius −
        // thumbInnerRadius.
        outerThumbPaint = Paint().apply {
            isAntiAlias = true
            color = -0x1
        }
        innerThumbPaint = Paint().apply {
            isAntiAlias = true
            color = colorAtAngle(angle, darkMode)
        }
        lightColor = colorAtAngle(angle, false)
        nightColor = colorAtAngle(angle, true)
    }

    /**
     * Rounds the scaled difference, e.g. start 0, end 255, t 0.5 gives 0 + round(127.5) = 128.
     */
    private fun lerpChannel(start: Int, end: Int, t: Float): Int = start + (t * (end - start)).roundToInt()

    /**
     * Maps the angle to 0..1 of a turn, then to a segment between two table entries; e.g. −π/2
     * gives −0.25 → 0.75 → position 4.5, so index 4 and t 0.5, halfway between entries 4 and 5.
     */
    private fun colorAtAngle(theta: Float, night: Boolean): Int {
        val colors = if (night) nightColors else lightColors
        var normalized = (theta / (Math.PI * 2)).toFloat()
        if (normalized < 0) normalized += 1f
        if (normalized <= 0f) return colors[0]
        if (normalized >= 1f) return colors[lightColors.lastIndex]

        val position = normalized * (colors.size - 1)
        val index = position.toInt()
        val t = position - index
        val startColor = colors[index]
        val endColor = colors[index + 1]
        return Color.argb(
            lerpChannel(Color.alpha(startColor), Color.alpha(endColor), t),
            lerpChannel(Color.red(startColor), Color.red(endColor), t),
            lerpChannel(Color.green(startColor), Color.green(endColor), t),
            lerpChannel(Color.blue(startColor), Color.blue(endColor), t)
        )
    }

    private fun updateRingBounds() {
        // Shrinks the ring so the thumb fits inside the view, e.g. viewSize 200 and
        // thumbOuterRadius 20 give radius 80.
        if (thumbOuterRadius != 0) radius = viewSize / 2 - thumbOuterRadius
        ringBounds.set(-radius.toFloat(), -radius.toFloat(), radius.toFloat(), radius.toFloat())
    }

    /**
     * Screen y grows downward, so angle 0 is at the right and positive angles turn clockwise.
     */
    private fun thumbPosition(theta: Float): FloatArray = floatArrayOf(
        radius * cos(theta), radius * sin(theta)
    )

    /**
     * Takes the HSV hue in degrees and converts it to radians for use as a thumb angle.
     */
    private fun hueFromColor(color: Int): Float = Math.toRadians(FloatArray(3).also {
        Color.colorToHSV(color, it)
    }[0].toDouble()).toFloat()

    fun pickColor(night: Boolean): Int = if (night) nightColor else lightColor

    fun getColorLight(): Int = lightColor

    fun getColorNight(): Int = nightColor

    override fun onDraw(canvas: Canvas) {
        strokePaint.strokeWidth = strokeWidth.toFloat()
        canvas.translate(centerOffset, centerOffset)
        canvas.drawOval(ringBounds, strokePaint)
        val position = thumbPosition(angle)
        canvas.drawCircle(position[0], position[1], thumbOuterRadius.toFloat(), outerThumbPaint)
        canvas.drawCircle(position[0], position[1], thumbInnerRadius.toFloat(), innerThumbPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Full width needed for the ring plus the thumb overhang, or plus half the stroke when
        // there is no thumb.
        var contentSize = (radius + thumbOuterRadius) * 2
        if (thumbOuterRadius == 0) contentSize = (radius + strokeWidth / 2) * 2
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        when (widthMode) {
            MeasureSpec.EXACTLY -> widthSize = widthSize
            MeasureSpec.AT_MOST -> widthSize = contentSize.coerceAtMost(widthSize)
            else -> widthSize = contentSize
        }
        when (heightMode) {
            MeasureSpec.EXACTLY -> heightSize = heightSize
            MeasureSpec.AT_MOST -> heightSize = contentSize.coerceAtMost(heightSize)
            else -> heightSize = contentSize
        }
        // Forces a square by taking the smaller side, then derives the centre and ring bounds from
        // it.
        viewSize = min(widthSize, heightSize)
        setMeasuredDimension(viewSize, viewSize)
        centerOffset = viewSize * 0.5f
        updateRingBounds()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val safeEvent = event ?: return super.onTouchEvent(event)
        // Keeps scrolling parents from taking the gesture; it is released again whenever the touch
        // is refused.
        parent.requestDisallowInterceptTouchEvent(true)
        val x = safeEvent.x - centerOffset
        val y = safeEvent.y - centerOffset
        when (safeEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                val position = thumbPosition(angle)
                // Hit test against the square around the thumb, not its circle.
                if (x >= position[0] - thumbOuterRadius && x <= position[0] + thumbOuterRadius && y >= position[1] - thumbOuterRadius && y <= position[1] + thumbOuterRadius) {
                    touchOffsetX = x - position[0]
                    touchOffsetY = y - position[1]
                    dragging = true
                    invalidate()
                } else {
                    val distance = sqrt(x * x + y * y)
                    // Accepts only taps inside the band radius ± thumbOuterRadius; anything else
                    // returns false so no later events of this gesture arrive.
                    if (distance > radius + thumbOuterRadius || distance < radius - thumbOuterRadius || !interactive) {
                        parent.requestDisallowInterceptTouchEvent(false)
                        return false
                    }
                    // Zero offsets make the angle follow the pointer itself, so the thumb jumps to
                    // the tap.
                    touchOffsetX = 0f
                    touchOffsetY = 0f
                    dragging = true
                    angle = atan2(y - touchOffsetY, x - touchOffsetX)
                    lightColor = colorAtAngle(angle, false)
                    nightColor = colorAtAngle(angle, true)
                    innerThumbPaint.color = pickColor(darkMode)
                    invalidate()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Moves are ignored unless ACTION_DOWN started a drag.
                if (!dragging) {
                    parent.requestDisallowInterceptTouchEvent(false)
                    return false
                }
                angle = atan2(y - touchOffsetY, x - touchOffsetX)
                lightColor = colorAtAngle(angle, false)
                nightColor = colorAtAngle(angle, true)
                innerThumbPaint.color = pickColor(darkMode)
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                dragging = false
                // Only the light colour is reported; the night colour is available through
                // getColorNight or pickColor.
                colorSelectedListener?.onColorSelected(lightColor)
                Log.d("UxColorPickView", "onColorSelected: $lightColor")
                invalidate()
            }
            // Reports the current light colour without redrawing.
            MotionEvent.ACTION_CANCEL -> colorSelectedListener?.onColorSelected(lightColor)
        }
        return true
    }

    fun setColor(color: Int) {
        // Places the thumb by the colour's hue, then recomputes both colours from that angle
        // rather than keeping the colour passed in.
        angle = hueFromColor(color)
        lightColor = colorAtAngle(angle, false)
        nightColor = colorAtAngle(angle, true)
        innerThumbPaint.color = pickColor(darkMode)
        invalidate()
    }

    fun setOnColorSelectedListener(listener: OnColorSelectedListener) {
        colorSelectedListener = listener
    }
}
