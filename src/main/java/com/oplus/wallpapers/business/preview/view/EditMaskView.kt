/*
 * Draws a crop overlay: a translucent black mask over maskRect with the edit box cut out, then a
 * white rounded outline with two lines each way that split the box into a 3 x 3 grid. setEditBox
 * stores the rectangles and rebuilds the box path, which draw turns into a region clipped to the
 * view. Neither setter invalidates, so changes appear on the next draw.
 */
package com.oplus.wallpapers.business.preview.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.graphics.RegionIterator
import android.util.AttributeSet
import android.view.View

class EditMaskView(
    context: Context,
    attributeSet: AttributeSet?,
    defStyleAttr: Int
) : View(
    context, attributeSet, defStyleAttr
) {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private val maskPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var maskRect: RectF = RectF(0f, 0f, 0f, 0f)
    private var editBoxRect: RectF = RectF(0f, 0f, 0f, 0f)
    private var editBoxRadius = 0f
    private val tempRect: Rect = Rect()
    private val editBoxPath: Path = Path()
    /**
     * Public and refilled on each draw while the mask is enabled, so it holds the box region from
     * the latest frame.
     */
    val editBoxRegion: Region = Region()
    /**
     * When true, only the outline and grid are drawn, and editBoxRegion keeps its previous
     * contents.
     */
    var maskDisable: Boolean = false
    private var wallpaperBright: Boolean = false

    /**
     * A region can hold several rectangles; the iterator writes each one into tempRect, which
     * getRect later exposes.
     */
    private fun drawRegion(canvas: Canvas?, rgn: Region, paint: Paint) {
        val it = RegionIterator(rgn)
        while (it.next(tempRect)) {
            canvas?.drawRect(tempRect, paint)
        }
    }

    fun setEditBox(maskRect: RectF, editBoxRect: RectF, editBoxRadius: Float = 0f) {
        this.maskRect = maskRect
        this.editBoxRect = editBoxRect
        this.editBoxRadius = editBoxRadius
        editBoxPath.reset()
        editBoxPath.addRoundRect(editBoxRect, editBoxRadius, editBoxRadius, Path.Direction.CCW)
    }

    fun getPath(): Path {
        return editBoxPath
    }

    fun getRect(): Rect {
        return tempRect
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        canvas.save()
        if (width <= 0 || height <= 0) {
            return
        }

        if (!maskDisable) {
            editBoxRegion.setPath(
                editBoxPath,
                Region(0, 0, width, height)
            )

            // roundOut grows the rectangle to whole pixels, e.g. RectF(0.4, 0.4, 10.6, 10.6)
            // becomes Rect(0, 0, 11, 11); DIFFERENCE then removes the edit box, leaving only the
            // area around it.
            val maskRegion = Region(Rect().apply(maskRect::roundOut))
            maskRegion.op(editBoxRegion, Region.Op.DIFFERENCE)
            maskPaint.color = Color.BLACK
            maskPaint.style = Paint.Style.FILL
            // Bright wallpapers get alpha 51 (0.2 * 255), others 114 (0.45 * 255 = 114.75,
            // truncated).
            val alpha = if (wallpaperBright) (0.2f * 255).toInt() else (0.45f * 255).toInt()
            maskPaint.alpha = alpha

            drawRegion(canvas, maskRegion, maskPaint)
        }

        // Setting the colour to white also resets alpha to fully opaque, so the outline does not
        // inherit the mask's translucency.
        maskPaint.xfermode = null
        maskPaint.color = Color.WHITE
        maskPaint.style = Paint.Style.STROKE
        maskPaint.strokeWidth = 1f

        canvas.drawRoundRect(editBoxRect, editBoxRadius, editBoxRadius, maskPaint)

        // 3x3 grid lines inside the edit box
        val partColumnWidth = (editBoxRect.right - editBoxRect.left) / 3
        // For a box 300 pixels wide, the loop puts vertical lines at left + 100 and left + 200,
        // and rows follow the same rule.
        val partRowHeight = (editBoxRect.bottom - editBoxRect.top) / 3
        for (i in 1 until 3) {
            canvas.drawLine(
                editBoxRect.left + partColumnWidth * i,
                editBoxRect.top,
                editBoxRect.left + partColumnWidth * i,
                editBoxRect.bottom,
                maskPaint
            )
            canvas.drawLine(
                editBoxRect.left,
                editBoxRect.top + partRowHeight * i,
                editBoxRect.right,
                editBoxRect.top + partRowHeight * i,
                maskPaint
            )
        }
        canvas.restore()
    }

    fun setWallpaperBright(isBright: Boolean) {
        wallpaperBright = isBright
    }
}
