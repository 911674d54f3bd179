/*
 * Image view that clips its content to a rounded rectangle and strokes a border along the same
 * path. onSizeChanged keeps clipRect equal to the view bounds. onDraw clips to the path built from
 * clipRect and borderRadius, draws the image, then draws the border over it. Border color, stroke
 * width and radius are read only in the two-argument constructor, so the other constructors keep
 * the zero defaults for color and radius. applyCornerStyle separately applies a smooth corner
 * through ViewCornerUtils.
 */
package com.oplus.wallpapers.core.base.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatImageView
import com.oplus.aiunit.vision.ResourceUtils
import com.oplus.aiunit.vision.RoundRectPathUtil
import com.oplus.aiunit.vision.ViewCornerUtils
import com.support.appcompat.R

class InspirationRoundImageView : AppCompatImageView {
    private var borderColor = 0
    private val clipRect: Rect = Rect()
    private var borderRadius: Int = 0
    private val borderPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        borderColor =
            ResourceUtils.getAttrColor(context, R.attr.couiColorLabelQuaternary)
        // Doubled because the stroke is centered on the clip path, so only its inner half stays
        // visible after clipping.
        borderPaint.strokeWidth =
            (context.resources.getDimension(com.oplus.wallpapers.core.base.R.dimen.inspiration_template_item_border_width) * 2)
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.COUIRoundImageView)
        // Falls back to 1dp, converted to pixels, when the attribute is absent.
        borderRadius = typedArray.getDimensionPixelSize(
            R.styleable.COUIRoundImageView_couiBorderRadius,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1f,
                this.resources.displayMetrics
            ).toInt()
        )
        // Returns the TypedArray to the system once the values are read.
        typedArray.recycle()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    fun applyCornerStyle(
        radiusId: Int = R.dimen.coui_round_corner_l_radius,
        weightId: Int = R.dimen.coui_round_corner_l_weight
    ) {
        ViewCornerUtils.applySmoothCorner(
            this,
            context.resources.getDimensionPixelOffset(radiusId),
            context.resources.getFloat(weightId)
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (newConfig != null && (newConfig.diff(resources.configuration) == newConfig.uiMode)) {
            borderColor = ResourceUtils.getAttrColor(
                context,
                R.attr.couiColorLabelQuaternary
            )
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The save and restore pair keeps this clip from affecting later drawing on the same
        // canvas.
        canvas.save()
        borderPaint.color = borderColor
        val clipHelper =
            RoundRectPathUtil.getInstance()
        // Built from clipRect, which stays empty until the first onSizeChanged call.
        val path = clipHelper.getPath(clipRect, borderRadius)
        canvas.clipPath(path)
        super.onDraw(canvas)
        // Drawn after the image and still under the clip, so the border sits on top of the image.
        canvas.drawPath(path, borderPaint)
        canvas.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipRect.set(0, 0, w, h)
    }
}
