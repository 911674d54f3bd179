/*
 * Constraint layout that clips itself and its children to a rounded rectangle, and strokes a
 * border just inside that shape. Any change to radius, weight or border width, and every size
 * change, rebuilds the outline provider and the border path. dispatchDraw then strokes the stored
 * path over the children. A positive weight selects the smooth-corner outline; otherwise a plain
 * rounded-rect path is used. Attributes read in init fall back to a 1dp border and the support
 * library's large corner radius and weight.
 */
package com.oplus.wallpapers.core.base.view.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.constraintlayout.widget.ConstraintLayout
import com.garberex.appcompat.roundRect.COUIRoundRectUtil
import com.oplus.graphics.OplusOutline
import com.oplus.graphics.OplusPath
import com.oplus.wallpapers.core.base.R
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.support.appcompat.R.dimen

@SuppressLint("UseKtx")
open class RoundedConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Geometry changes rerun updateOutline, which does nothing until the view has a size.
     */
    var cornerRadius = 0f
        set(value) {
            field = value
            updateOutline()
            invalidate()
        }
    var cornerWeight = 0f
        set(value) {
            field = value
            updateOutline()
            invalidate()
        }
    /**
     * Colour does not affect the outline or the border path, so this setter only repaints.
     */
    var borderColor = Color.BLACK
        set(value) {
            field = value
            borderPaint.color = value
            invalidate()
        }
    /**
     * Width sets the inset of the border path, so the path is rebuilt as well as the paint
     * updated.
     */
    var borderWidth = 0f
        set(value) {
            field = value
            borderPaint.strokeWidth = value
            updateOutline()
            invalidate()
        }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val borderPath = Path()
    /**
     * Rebuilt in every updateOutline around borderPath, which is the path dispatchDraw strokes.
     */
    private var smoothPath = OplusPath(borderPath)

    /**
     * 按圆角裁剪视图，并重建沿边框中线绘制的描边路径
     */
    private fun updateOutline() {
        // Before the first layout, width and height are zero, so the setter calls made from init
        // return here. onSizeChanged builds the real shapes later.
        if (width <= 0 || height <= 0) return
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline) {
                // A weight above zero uses smooth corners; zero or a negative weight falls back to
                // the plain rounded path of the given radius.
                if (cornerWeight > 0f) {
                    val coat = OplusOutline(outline)
                    coat.setSmoothRoundRect(
                        Rect(0, 0, width, height),
                        cornerRadius,
                        cornerWeight
                    )
                } else {
                    outline.setPath(
                        COUIRoundRectUtil.getInstance()
                            .getPath(
                                Rect(0, 0, width, height),
                                cornerRadius
                            )
                    )
                }
            }
        }
        clipToOutline = true

        // A stroke is centred on its path, so insetting by half the width keeps it inside the
        // clip. For example, a 2px border on a 100px view gives edges at 1 and 99, and the stroke
        // paints 0 to 100.
        val inset = borderWidth / 2f
        borderPath.reset()
        smoothPath = OplusPath(borderPath)
        smoothPath.addSmoothRoundRect(
            inset, inset, width - inset, height - inset,
            cornerRadius, cornerRadius, cornerWeight, Path.Direction.CCW
        )
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The border is drawn after the children so that it sits on top of them.
        super.dispatchDraw(canvas)
        if (borderWidth > 0f) {
            val save = canvas.save()
            try {
                canvas.drawPath(borderPath, borderPaint)
            } finally {
                canvas.restoreToCount(save)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateOutline()
    }

    /**
     * Assigning through the setters keeps the paint in sync, and their outline rebuilds return
     * early because the view is not yet measured.
     */
    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundedConstraintLayout)
        borderColor =
            typedArray.getColor(
                R.styleable.RoundedConstraintLayout_borderColor,
                Color.parseColor("#26FFFFFF")
            )
        borderWidth =
            typedArray.getDimension(
                R.styleable.RoundedConstraintLayout_borderWidth,
                DisplayUtils.dpToPx(context, 1f).toFloat()
            )
        cornerRadius =
            typedArray.getDimension(
                R.styleable.RoundedConstraintLayout_cornerRadius,
                context.resources.getDimension(dimen.coui_round_corner_l_radius)
            )
        cornerWeight =
            typedArray.getFloat(
                R.styleable.RoundedConstraintLayout_cornerWeight,
                context.resources.getFloat(dimen.coui_round_corner_l_weight)
            )
        typedArray.recycle()
        borderPaint.color = borderColor
        borderPaint.strokeWidth = borderWidth
    }
}
