/*
 * Draws a translucent black mask over a rectangle with a rounded edit box cut out of it, then a
 * white outline of that box and two lines each way that split it into a 3x3 grid. setMaskRects
 * supplies the rectangles and rebuilds the box path before drawing, but does not invalidate, so a
 * redraw must be requested separately. maskDisable turns off only the mask; the outline and grid
 * are still drawn.
 */
package com.oplus.wallpapers.view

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

/**
 * 壁纸区域编辑框的遮罩和网格线
 */
class EditMaskView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {


    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var maskRect = RectF(0f, 0f, 0f, 0f)
    private var editBoxRect = RectF(0f, 0f, 0f, 0f)
    private var cornerRadius = 0f
    private var wallpaperBright = false

    val path: Path = Path()

    val editBoxRegion: Region = Region()
    val rect: Rect = Rect()

    /**
     * RegionIterator yields the region as non-overlapping rectangles, so filling each one paints
     * every pixel once and the translucent alpha stays even.
     */
    private fun drawRegion(canvas: Canvas?, region: Region, paint: Paint) {
        val iterator = RegionIterator(region)
        while (iterator.next(rect)) {
            canvas?.drawRect(rect, paint)
        }
    }

    var maskDisable = false

    fun setMaskRects(maskRect: RectF, editBoxRect: RectF,  radius: Float = 0f ) {
        this.maskRect = maskRect
        this.editBoxRect = editBoxRect
        cornerRadius = radius

        path.reset()
        path.addRoundRect(editBoxRect, radius, radius, Path.Direction.CCW)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        canvas.save()
        if (width <= 0 || height <= 0) return


        if (!maskDisable) {
            // The rounded box path becomes a region clipped to the view, which is then subtracted
            // from the rounded-out mask rect. What remains is the frame around the edit box.
            editBoxRegion.setPath(path, Region(0, 0, width, height))
            val newMaskRect = Rect()
            maskRect.roundOut(newMaskRect)
            val maskRegion = Region(newMaskRect)
            maskRegion.op(editBoxRegion, Region.Op.DIFFERENCE)

            // 绘制
            maskPaint.color = Color.BLACK
            maskPaint.style = Paint.Style.FILL
            // Alpha is out of 255, so 51 is about 20% opacity over a bright wallpaper and 114 is
            // about 45% otherwise.
            maskPaint.alpha = if (wallpaperBright) 51 else 114
            drawRegion(canvas, maskRegion, maskPaint)
        }



        // The same paint serves both the mask and the stroke. The stroke state is therefore set in
        // full here, and the next draw sets FILL again before painting the mask.
        maskPaint.xfermode = null
        maskPaint.color = Color.WHITE
        maskPaint.style = Paint.Style.STROKE
        maskPaint.strokeWidth = 1f

        // 画编辑框描边
        canvas.drawRoundRect(editBoxRect, cornerRadius, cornerRadius, maskPaint)
        // The box is split into thirds. For example, a 300-wide box gets vertical lines at
        // left+100 and left+200.
        val columnWidth = (editBoxRect.right - editBoxRect.left) / 3f // 列宽
        val rowHeight = (editBoxRect.bottom - editBoxRect.top) / 3f  // 行高

        // 画边界内的线
        for (j in 1..2) {
            canvas.drawLine(
                editBoxRect.left + (columnWidth * j), editBoxRect.top,
                editBoxRect.left + (columnWidth * j), editBoxRect.bottom, maskPaint
            )
            canvas.drawLine(
                editBoxRect.left, editBoxRect.top + (rowHeight * j),
                editBoxRect.right, editBoxRect.top + (rowHeight * j), maskPaint
            )
        }

        canvas.restore()
    }

    fun setWallpaperBright(bright: Boolean) {
        // Takes effect on the next draw, since no invalidate is requested here.
        wallpaperBright = bright
    }
}
