/*
 * Draws a circular hue ring with a draggable pointer and keeps the color under the pointer for
 * both a light and a night palette. The constructor reads sizes from attributes, builds a
 * sweep-gradient paint from the palette that nightMode selects, and derives both colors from the
 * starting angle. onMeasure fixes a square size and the ring rectangle, which onDraw draws around
 * the view center. Touches on the pointer or the ring change angle, and colorAt turns that angle
 * into the two stored colors; setColor does the same starting from a color's hue.
 */
package com.oplus.wallpapers.business.preview.view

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
import com.garberex.appcompat.darkmode.a_2
import com.oplus.wallpapers.core.base.R
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

class UxColorPickView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : View(context, attributeSet, defStyle) {
    companion object {
        private const val TAG = "UxColorPickView"
    }

    /**
     * Side of the square view in pixels, set in onMeasure as the smaller of the resolved width and
     * height.
     */
    private var diameter // 控件直径
            = 0
    /**
     * Half of diameter, so translating by it moves the origin to the view center where all ring
     * and touch math is anchored.
     */
    private var centerOffset = 0f // 居中偏移量

    /**
     * Seven gradient stops spread evenly around the ring; the first and last entries are equal so
     * the ring closes without a seam, and colorAt indexes the same table so the pointer color
     * matches the drawn ring.
     */
    private val lightColors = intArrayOf(
        -0x12c1c2, -0xf3, -0xd338d4, -0xc7292a, -0xd8d80b, -0x3d904, -0x12c1c2
    )
    /**
     * Same layout as lightColors and differs only at index 4, the entry whose hue init logs.
     */
    private val nightColors = intArrayOf(
        -0x12c1c2, -0xf3, -0xd338d4, -0xc7292a, -0x9d9d01, -0x3d904, -0x12c1c2
    )

    // 色环绘制区域
    private val wheelBounds = RectF()
    /**
     * When false, ACTION_DOWN ignores touches on the ring and only a grab of the pointer itself
     * starts a drag.
     */
    private var ringTouchable = true

    // 触摸点相对指针中心的偏移量
    private var touchOffsetX = 0f
    private var touchOffsetY = 0f
    /**
     * Set by an ACTION_DOWN that hits the pointer or the ring and cleared on ACTION_UP;
     * ACTION_MOVE rotates the pointer only while it is set.
     */
    private var touching = false
    private var wheelThickness = 0 // 色环宽度
    /**
     * Starts from attributes, but updateWheelBounds overwrites it whenever pointerHaloRadius is
     * nonzero so the halo fits inside the view.
     */
    private var wheelRadius = 0 // 色环半径
    private var pointerRadius = 0 // 指针内圆半径
    private var pointerHaloRadius = 0 // 指针光晕半径
    /**
     * Radians from the positive x axis, growing clockwise on screen because y points down; -π/2
     * puts the pointer at the top of the ring.
     */
    private var angle = 0f // 触摸时角度
    private var nightMode = false
    /**
     * Both colors are kept for the current angle whichever mode is active, so callers can read
     * either one.
     */
    private var lightColor = 0 // 白天模式颜色
    private var nightColor = 0 // 夜间模式颜色

    private val wheelPaint: Paint
    private val haloPaint: Paint
    private val pointerPaint: Paint

    init {
        // These hues are only logged and not used further.
        val lightHSV = FloatArray(3)
        Color.colorToHSV(lightColors[4], lightHSV)
        val lightHue = lightHSV[0]
        val nightHSV = FloatArray(3)
        Color.colorToHSV(nightColors[4], nightHSV)
        val nightHue = nightHSV[0]
        Log.d(TAG, "lightHue: $lightHue, nightHue: $nightHue")
        // Keeps the platform's forced dark mode from recoloring the ring; the night palette is
        // chosen explicitly below instead.
        isForceDarkAllowed = false

        val a = context.obtainStyledAttributes(
            attributeSet, R.styleable.UxColorPickView, defStyle, 0
        )
        // If reading fails partway, the fields not yet assigned keep 0 and onMeasure sizes the
        // view from whatever was read.
        try {
            wheelThickness = a.getDimensionPixelSize(
                R.styleable.UxColorPickView_color_wheel_thickness,
                resources.getDimensionPixelSize(R.dimen.color_wheel_thickness)
            )
            wheelRadius = a.getDimensionPixelSize(
                R.styleable.UxColorPickView_color_wheel_radius,
                resources.getDimensionPixelSize(R.dimen.color_wheel_radius)
            )
            pointerRadius = a.getDimensionPixelSize(
                R.styleable.UxColorPickView_color_pointer_radius,
                resources.getDimensionPixelSize(R.dimen.color_pointer_radius)
            )
            pointerHaloRadius = a.getDimensionPixelSize(
                R.styleable.UxColorPickView_color_pointer_halo_radius,
                resources.getDimensionPixelSize(R.dimen.color_pointer_halo_radius)
            )
        } catch (e: Exception) {
            Log.e(TAG, "init error: $e")
        } finally {
            // Recycled in finally so the typed array is returned even when reading throws.
            a.recycle()
        }

        angle = (-Math.PI / 2.0f).toFloat()
        nightMode = a_2.a(context)

        // Centered at the origin because onDraw translates the canvas to the view center; with
        // null positions the stops are spread evenly, starting at the positive x axis and going
        // clockwise.
        val colors: SweepGradient = if (nightMode) {
            SweepGradient(0F, 0F, nightColors, null)
        } else {
            SweepGradient(0F, 0F, lightColors, null)
        }

        wheelPaint = Paint().apply {
            isAntiAlias = true
            shader = colors
            style = Paint.Style.STROKE
            // The stroke is centered on the ring path, so half the thickness lies on each side of
            // wheelRadius.
            strokeWidth = wheelThickness.toFloat()
        }

        haloPaint = Paint().apply {
            isAntiAlias = true
            // Opaque white disk drawn under the pointer to form its halo.
            color = 0xFFFFFFFF.toInt()
        }

        pointerPaint = Paint().apply {
            isAntiAlias = true
            color = colorAt(angle, nightMode)
        }

        lightColor = colorAt(angle, false)
        nightColor = colorAt(angle, true)
    }

    interface OnColorSelectedListener

    /**
     * Linear blend of one 0–255 channel, rounded: s 0, d 255, p 0.5 gives 0 + round(127.5) = 128.
     */
    private fun interpolate(s: Int, d: Int, p: Float): Int {
        return s + (p * (d - s)).roundToInt()
    }

    /**
     * Maps an angle to a palette position: -π/2 gives f -0.25, which wraps to 0.75 and scales by
     * six segments to 4.5, so the result lies halfway between colors[4] and colors[5].
     */
    private fun colorAt(angle: Float, isNightMode: Boolean): Int {
        val colors = if (isNightMode) nightColors else lightColors
        var f = (angle / (2 * Math.PI)).toFloat()
        // atan2 returns values from -π to π, so negative angles are wrapped into the 0 to 1 range.
        if (f < 0) f += 1f
        if (f <= 0.0f) {
            return colors[0]
        }
        if (f >= 1.0f) {
            return colors[lightColors.size - 1]
        }
        // Seven stops make six segments; i is the segment and the fraction is the position within
        // it, so i + 1 stays at most 6.
        f *= (colors.size - 1)
        val i = f.toInt()
        f -= i
        val c0 = colors[i]
        val c1 = colors[i + 1]
        val a = interpolate(Color.alpha(c0), Color.alpha(c1), f)
        val r = interpolate(Color.red(c0), Color.red(c1), f)
        val g = interpolate(Color.green(c0), Color.green(c1), f)
        val b = interpolate(Color.blue(c0), Color.blue(c1), f)
        return Color.argb(a, r, g, b)
    }

    /**
     * Leaves room for the pointer halo: a diameter of 200 with a halo of 20 gives a radius of 80,
     * keeping the halo inside the view at any angle.
     */
    private fun updateWheelBounds() {
        if (pointerHaloRadius != 0) {
            wheelRadius = diameter / 2 - pointerHaloRadius
        }
        // Indexed assignment calls RectF.set(left, top, right, bottom), giving a square centered
        // on the origin.
        wheelBounds[-wheelRadius.toFloat(), -wheelRadius.toFloat(), wheelRadius.toFloat()] =
            wheelRadius.toFloat()
    }

    /**
     * Point on the ring's center line in origin-centered coordinates, the same space as the
     * translated canvas and the shifted touch coordinates.
     */
    private fun pointerPosition(angle: Float): FloatArray {
        val x = wheelRadius * cos(angle.toDouble()).toFloat()
        val y = wheelRadius * sin(angle.toDouble()).toFloat()
        return floatArrayOf(x, y)
    }

    /**
     * Uses the hue in degrees directly as the pointer angle: hue 90 gives π/2, the bottom of the
     * ring, which colorAt maps to f 0.25, halfway between colors[1] and colors[2].
     */
    private fun hueToRadians(color: Int): Float {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        return Math.toRadians(hsv[0].toDouble()).toFloat()
    }

    /**
     * The touch handlers and setColor pass nightMode here to pick the pointer's paint color.
     */
    fun getColorForMode(isDark: Boolean): Int {
        return if (isDark) {
            nightColor
        } else {
            lightColor
        }
    }

    val colorLight: Int get() = lightColor

    val colorNight: Int get() = nightColor

    /**
     * The ring is drawn first, then the halo, then the pointer, so each later circle covers the
     * earlier ones.
     */
    override fun onDraw(canvas: Canvas) {
        wheelPaint.strokeWidth = wheelThickness.toFloat()
        canvas.translate(centerOffset, centerOffset)
        canvas.drawOval(wheelBounds, wheelPaint)
        val pointerPos = pointerPosition(angle)
        canvas.drawCircle(
            pointerPos[0], pointerPos[1], pointerHaloRadius.toFloat(), haloPaint
        )
        canvas.drawCircle(
            pointerPos[0], pointerPos[1], pointerRadius.toFloat(), pointerPaint
        )
    }

    /**
     * With a halo of 20 and a radius of 100 the desired size is 240; under AT_MOST 200 the view
     * becomes 200 by 200, and updateWheelBounds shrinks the radius to 80.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var desiredSize = (pointerHaloRadius + wheelRadius) * 2
        // 无光晕时按色环外缘计算尺寸
        if (pointerHaloRadius == 0) {
            desiredSize = (wheelRadius + wheelThickness / 2) * 2
        }

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)

        when (widthMode) {
            // EXACTLY keeps the parent's size, while UNSPECIFIED takes the desired size.
            MeasureSpec.EXACTLY -> {}
            MeasureSpec.AT_MOST -> widthSize = desiredSize.coerceAtMost(widthSize)
            else -> widthSize = desiredSize
        }

        when (heightMode) {
            MeasureSpec.EXACTLY -> {}
            MeasureSpec.AT_MOST -> heightSize = desiredSize.coerceAtMost(heightSize)
            else -> heightSize = desiredSize
        }

        // The smaller side wins so the ring fits as a square.
        diameter = widthSize.coerceAtMost(heightSize)

        setMeasuredDimension(diameter, diameter)
        centerOffset = diameter * 0.5f
        updateWheelBounds()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return super.onTouchEvent(event)
        }
        // Claimed up front so a scrolling parent cannot steal a drag; it is released again below
        // when the touch misses.
        parent.requestDisallowInterceptTouchEvent(true)
        // Shifted to the view center to match pointerPosition and atan2.
        val touchX = event.x - centerOffset
        val touchY = event.y - centerOffset

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val pointerPosition = pointerPosition(angle)
                // The hit test uses a square with sides twice the halo radius around the pointer;
                // the recorded offset keeps the grabbed spot under the finger, so the pointer does
                // not jump.
                if (touchX >= pointerPosition[0] - pointerHaloRadius && touchX <= pointerPosition[0] + pointerHaloRadius && touchY >= pointerPosition[1] - pointerHaloRadius && touchY <= pointerPosition[1] + pointerHaloRadius) {
                    touchOffsetX = touchX - pointerPosition[0]
                    touchOffsetY = touchY - pointerPosition[1]
                    touching = true
                    invalidate()
                    return true
                }
                val distFromCenterSquared = (touchX * touchX + touchY * touchY).toDouble()
                val distFromCenter = sqrt(distFromCenterSquared).toFloat()
                // A tap within the halo radius of the ring line jumps the pointer straight to the
                // touch angle, so the offset is zero.
                if (distFromCenter <= wheelRadius + pointerHaloRadius && distFromCenter >= wheelRadius - pointerHaloRadius && ringTouchable) {
                    touching = true
                    touchOffsetX = 0f
                    touchOffsetY = 0f
                    angle = atan2(
                        (touchY - touchOffsetY).toDouble(),
                        (touchX - touchOffsetX).toDouble()
                    ).toFloat()
                    lightColor = colorAt(angle, false)
                    nightColor = colorAt(angle, true)
                    pointerPaint.color = getColorForMode(nightMode)
                    invalidate()
                } else {
                    // Touches that miss both the ring and the pointer are handed back to the
                    // parent.
                    parent.requestDisallowInterceptTouchEvent(false)
                    return false
                }
            }

            // Same color update as a ring tap, but it subtracts the grab offset recorded on
            // ACTION_DOWN.
            MotionEvent.ACTION_MOVE -> if (touching) {
                angle = atan2(
                    (touchY - touchOffsetY).toDouble(), (touchX - touchOffsetX).toDouble()
                ).toFloat()
                lightColor = colorAt(angle, false)
                nightColor = colorAt(angle, true)
                pointerPaint.color = getColorForMode(nightMode)
                invalidate()
            } else {
                parent.requestDisallowInterceptTouchEvent(false)
                return false
            }

            MotionEvent.ACTION_UP -> {
                touching = false
                Log.d(TAG, "onColorSelected: $lightColor")
                invalidate()
            }

            else -> {}
        }
        // Reached by ACTION_DOWN on the ring, ACTION_MOVE while touching, ACTION_UP and any other
        // action, all reported as handled.
        return true
    }

    fun setOnColorSelectedListener(listener: OnColorSelectedListener) {
        // listener is not used
    }

    /**
     * Moves the pointer to the color's hue and recomputes both colors from that angle, so the
     * stored colors come from the palette and can differ from the argument.
     */
    fun setColor(color: Int) {
        val angle = hueToRadians(color)
        this.angle = angle
        lightColor = colorAt(angle, false)
        nightColor = colorAt(angle, true)
        pointerPaint.color = getColorForMode(nightMode)
        invalidate()
    }
}
