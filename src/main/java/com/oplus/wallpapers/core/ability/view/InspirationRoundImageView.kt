/*
 * Displays an image clipped to a rounded rectangle that covers the whole view, and draws a stroked
 * border along the same path. The border color comes from a theme attribute. It is read in the
 * attribute constructor and again when the configuration changes in the checked way. Each property
 * setter invalidates the view so the next onDraw uses the new value.
 */
package com.oplus.wallpapers.core.ability.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.garberex.appcompat.contextutil.a_2
import com.garberex.appcompat.roundRect.b_2
import com.oplus.wallpapers.core.ability.R
import com.oplus.wallpapers.rely.utils.ItemSizeHelper

class InspirationRoundImageView : AppCompatImageView {
    /**
     * When false, the border is painted transparent, but the rounded clip still applies.
     */
    var hasBorder: Boolean = true
        set(hasBorder) {
            field = hasBorder
            invalidate()
        }
    private var _innerBorderRadius = 0f

    /**
     * 获取内边框圆角半径。
     */
    /**
     * 设置内边框圆角半径。
     */
    var innerBorderRadius: Float
        get() = _innerBorderRadius
        set(radius) {
            _innerBorderRadius = radius
            invalidate()
        }
    /**
     * Also copies the color into borderPaint, though onDraw sets the paint color again on every
     * draw.
     */
    var innerBorderColor: Int = 0
        /**
         * 设置内边框颜色。
         */
        set(newInnerBorderColor) {
            field = newInnerBorderColor
            borderPaint.color = newInnerBorderColor
            invalidate()
        }
    private var borderPaint: Paint
    /**
     * Stays empty until onSizeChanged sets it to (0, 0, w, h).
     */
    private val borderRect: Rect = Rect()

    init {
        borderPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        borderPaint.style = Paint.Style.STROKE
    }

    constructor(context: Context) : super(context)

    /**
     * Without a couiBorderRadius attribute the radius is 0, giving square corners.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        innerBorderColor = a_2.a(context, com.support.appcompat.R.attr.couiColorLabelQuaternary)
        // Doubled because the clip in onDraw removes the outer half of a stroke centred on the
        // path, leaving a visible border one dimension wide.
        borderPaint.strokeWidth =  context.resources.getDimension(R.dimen.inspiration_template_item_border_width) * 2
        context.obtainStyledAttributes(attrs, com.support.appcompat.R.styleable.COUIRoundImageView).also {
            innerBorderRadius =
                it.getDimension(
                    com.support.appcompat.R.styleable.COUIRoundImageView_couiBorderRadius,
                    0f
                )
            it.recycle()
        }
    }

    /**
     * Unlike the two-argument constructor, this one sets neither the border color nor the stroke
     * width or radius.
     */
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    fun applyRoundCorner(radiusId: Int = com.support.appcompat.R.dimen.coui_round_corner_m_radius, weightId: Int = com.support.appcompat.R.dimen.coui_round_corner_m_weight) {
        ItemSizeHelper.setSmoothRoundCorners(
            this,
            context.resources.getDimensionPixelOffset(radiusId)
                .toFloat(),
            context.resources.getFloat(weightId)
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (newConfig != null
            && (newConfig.diff(resources.configuration) == newConfig.uiMode)
        ) {
            innerBorderColor =
                a_2.a(
                    context,
                    com.support.appcompat.R.attr.couiColorLabelQuaternary
                )
        }
    }

    /**
     * Clips before super.onDraw so the image is cut to the rounded shape, then draws the border on
     * top. The save/restore pair keeps the clip from affecting later drawing.
     */
    override fun onDraw(canvas: Canvas) {
        canvas.save()
        if (hasBorder) {
            borderPaint.color = innerBorderColor
        } else {
            borderPaint.color = Color.TRANSPARENT
        }
        val roundCornerPath =
            b_2.a().b(borderRect, innerBorderRadius)
        canvas.clipPath(roundCornerPath)
        super.onDraw(canvas)
        canvas.drawPath(roundCornerPath, borderPaint)
        canvas.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        borderRect[0, 0, w] = h
    }


    fun setStokeWidth(width: Float) {
        borderPaint.strokeWidth = width
    }
}
