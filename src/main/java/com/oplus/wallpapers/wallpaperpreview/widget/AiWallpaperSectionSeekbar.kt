package com.oplus.wallpapers.wallpaperpreview.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.core.content.res.ResourcesCompat
import com.oplus.wallpapers.business.preview.R
import com.oplus.wallpapers.wallpaperpreview.nativecoui.NativeCOUISectionSeekBar

class AiWallpaperSectionSeekbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    NativeCOUISectionSeekBar(context, attrs, defStyleAttr, defStyleRes) {

    //The offset of the pointer relative to its start position in the current move
    private var progressOffset: Float = 0f

    //sliding ratio
    private var progressRatio: Float = 0f

    //Mark circle drawing tool
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    //Layered layout display area
    private val layerRect = RectF()

    private val thumbAnimator = ThumbAnimationController(this)

    //Point location
    private var markPositions = ArrayList<Float>()

    //Border stroke color
    private var layerColors = ArrayList<Int>()

    // Seekbar background drawable
    private var backgroundDrawable: Drawable?

    //Pointer Size (Actual)
    private var thumbCoreSize: Float

    //BGround border stroke Width
    private var borderStrokeWidth: Float

    //Stroke width between gradient borders
    private var borderStrokeGapWidth: Float

    //The distance from the point to the left and right sides
    private var markCenterToEdge: Float

    //The radius of the small white circle at the position
    private var markInnerRadius: Float

    //Radius of the light gray circle at the position
    private var markOuterRadius: Float

    //Mark circle thickness
    private var markStrokeWidth: Float


    //Outer circle fill color
    private var markOuterFillColor: Int

    //Inner circle fill color
    private var markInnerFillColor: Int

    //general stroke mark circle
    private var markStrokeFillColor: Int


    init {
        //Initializing the Seekbar
        setLocalMax(2)

        //Load the resources in advance
        thumbCoreSize = resources.getDimension(R.dimen.seekbar_thumb_core_size)
        backgroundDrawable = ResourcesCompat.getDrawable(
            resources,
            R.drawable.seekbar_point_matrix_background,
            context.theme
        )


        borderStrokeWidth = resources.getDimension(R.dimen.seekbar_border_stroke_width)
        borderStrokeGapWidth = resources.getDimension(R.dimen.seekbar_border_stroke_gap_width)

        markCenterToEdge = resources.getDimension(R.dimen.seekbar_mark_center_to_edge)

        markInnerRadius = resources.getDimension(R.dimen.seekbar_mark_inner_radius)
        markOuterRadius = resources.getDimension(R.dimen.seekbar_mark_outer_radius)

        markStrokeWidth = resources.getDimension(R.dimen.seekbar_mark_stroke_width)

        markOuterFillColor = resources.getColor(R.color.seekbar_mark_outer_fill_color, context.theme)
        markInnerFillColor = resources.getColor(R.color.seekbar_mark_inner_fill_color, context.theme)

        markStrokeFillColor = resources.getColor(R.color.seekbar_mark_stroke_fill_color, context.theme)
        
        strokePaint.strokeWidth = borderStrokeWidth
        strokePaint.style = Paint.Style.STROKE

        //Initializes the scale location
        val initMarkPositionsList = arrayListOf<Float>()
        // There is one mark per step in the range n..m, so a range of 0..2 gives 3 marks.
        for (i in 0 until m - n + 1) {
            initMarkPositionsList.add(0f)
        }
        markPositions = initMarkPositionsList

        //Initialize border stroke colour
        layerColors.add(resources.getColor(R.color.seekbar_stroke_color_layer_1, context.theme))
        layerColors.add(resources.getColor(R.color.seekbar_stroke_color_layer_2, context.theme))
        layerColors.add(resources.getColor(R.color.seekbar_stroke_color_layer_3, context.theme))

        //Masks the native seekbar progress, the custom drawing below replaces it
        setProgressColor(ColorStateList.valueOf(Color.TRANSPARENT))

        // The base seekbar's moving distance is set to 10.
        setMaxMovingDistance(10)
    }

    /**
     * Updates the mark positions from the current progress offset.
     */
    private fun updateMarkPositions() {
        //Calculate the position offset based on the start of the item in the movement
        progressOffset = V - a0
        val sideMargin = markCenterToEdge
        val availableWidth = width - sideMargin * 2
        // For example, width 300 with markCenterToEdge 20 and range 0..2 gives step (300-40)/2 =
        // 130, putting the marks at 20, 150 and 280 before the offset is added.
        val step = availableWidth / (m - n).coerceAtLeast(1)

        var currentX = markCenterToEdge
        for (i in markPositions.indices) {
            // A positive drag moves marks to the right more the further right they lie, since the
            // weight is (trackWidth + x)/trackWidth/2. A negative drag uses the complementary
            // weight, so marks on the left move more.
            val offset = if (progressOffset >= 0) {
                (progressOffset * (c0.width() + currentX) / c0.width()) / 2
            } else {
                (progressOffset * (3 / 2f - (c0.width() + currentX) / c0.width() / 2))
            }
            markPositions[i] = currentX + offset
            currentX += step
        }
    }

    /**
     * Updates the Sliding Ratio
     */
    private fun updateProgressRatio() {
        //Calculate the ratio of drag progress based on the starting position of the slide
        val marginMark = markCenterToEdge
        // The thumb position is clamped to [edge, width - edge] before it becomes a 0..1 ratio, so
        // a drag beyond the end marks never goes past 0 or 1.
        val caliBase = marginMark.coerceAtLeast(F.coerceAtMost(width - marginMark))
        val calibratedProgress = caliBase - marginMark
        val totalAdjustableDistance = (width - marginMark * 2)

        val tempProgressRatio = calibratedProgress / totalAdjustableDistance
        // The thumb animator is refreshed only when the ratio changes, so onDraw does not restart
        // the thumb animation on every frame.
        if (tempProgressRatio != progressRatio) {
            progressRatio = tempProgressRatio
            refreshThumbProgress()
        }

    }

    /**
     * Draw the position mask in the progress drawing mode, including large and small circles and gray circles.
     * @param x The location of the center of the circle.
     * @param y The y-coordinate of the position is constant.
     */
    private fun drawMark(canvas: Canvas, x: Float, y: Float) {
        //drawing the light grey filled circle
        with(thumbPaint) {
            style = Paint.Style.FILL
            color = markOuterFillColor
        }
        canvas.drawCircle(x, y, markOuterRadius, thumbPaint)

        //drawing the outer light grey circle
        with(thumbPaint) {
            style = Paint.Style.STROKE
            color = markStrokeFillColor
            strokeWidth = markStrokeWidth
        }
        // The stroke radius is pulled in by half the stroke width so the ring stays inside the
        // filled circle.
        canvas.drawCircle(x, y, markOuterRadius - markStrokeWidth / 2, thumbPaint)

        //drawing the inner white filled circle
        with(thumbPaint) {
            style = Paint.Style.FILL
            color = markInnerFillColor
        }
        canvas.drawCircle(x, y, markInnerRadius, thumbPaint)

        //drawing the inner light grey circle
        with(thumbPaint) {
            style = Paint.Style.STROKE
            color = markStrokeFillColor
            strokeWidth = markStrokeWidth
        }
        canvas.drawCircle(x, y, markInnerRadius - markStrokeWidth / 2, thumbPaint)
    }

    /**
     * The mode to which the progress in progress drawing mode corresponds.
     */
    private fun getStyleText(progress: Int): String = when (progress) {
        0 -> context.getString(R.string.ai_wallpaper_style_2d)
        1 -> context.getString(R.string.ai_wallpaper_style_3d)
        // Progress values other than 0, 1 and 2 give an empty description.
        2 -> context.getString(R.string.ai_wallpaper_style_original)
        else -> ""
    }

    override fun H(canvas: Canvas) {

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The thumb animation is cancelled once the view leaves the window.
        thumbAnimator.cancel()
    }

    /**
     * Draw the specified background
     * @param canvas canvas view
     */
    private fun drawBackground(canvas: Canvas) {
        backgroundDrawable?.let { drawable ->
            drawable.setBounds(
                c0.left.toInt(), c0.top.toInt(),
                c0.right.toInt(), c0.bottom.toInt()
            )
            drawable.draw(canvas)
        }
    }


    /**
     * Draw seekbar location mark circle
     * @param canvas Canvas view
     */
    private fun drawMarks(canvas: Canvas) {
        val centerY = height / 2f
        for (mark in markPositions) {
            drawMark(canvas, mark, centerY)
        }
    }

    /**
     * Draw a multi-stroke of a layered layout
     * @param canvas canvas view
     */
    private fun drawStrokeLayers(canvas: Canvas) {
        // initializes the initial drawing area (half edge margin)
        val halfStroke = borderStrokeWidth / 2
        // The rect is inset by half the stroke width because strokes are centered on their path;
        // without this the outer stroke would be clipped by the track bounds.
        layerRect.set(c0)
        layerRect.left += halfStroke
        layerRect.top += halfStroke
        layerRect.right -= halfStroke
        layerRect.bottom -= halfStroke

        // Currently drawn layer (color)
        for (color in layerColors) {
            // Corner radius of half the shorter side gives fully rounded ends
            val radius = layerRect.width().coerceAtMost(layerRect.height()) / 2
            // drawing rounded rect strokes
            strokePaint.color = color

            canvas.drawRoundRect(
                layerRect,   // currently set rect
                radius, radius,  // 	radius (corner radius)
                strokePaint
            )
            // Shrink the region by the stroke gap plus the stroke width
            with(layerRect) {
                // Each layer moves inward by one gap plus one stroke width, so successive rings
                // neither overlap nor touch.
                left += (borderStrokeGapWidth + borderStrokeWidth)
                top += (borderStrokeGapWidth + borderStrokeWidth)
                right -= (borderStrokeGapWidth + borderStrokeWidth)
                bottom -= (borderStrokeGapWidth + borderStrokeWidth)
            }
            // Stop drawing when the drawable area becomes empty
            if (layerRect.isEmpty) break
        }
    }

    /**
     * The smooth progress indicator is drawn with a floating point number.
     * @param canvas Canvas view
     */
    private fun drawThumb(canvas: Canvas) {
        thumbAnimator.draw(canvas, F.toInt(), seekBarCenterY)
    }

    private fun refreshThumbProgress() {
        thumbAnimator.setSmoothProgress(progressRatio)
    }

    /**
     * Adjust the guide point location based on the state change.
     * @param targetCount: target scale quantity
     */
    private fun resizeMarks(targetCount: Int) {
        // Need >= 1 scale
        if (targetCount <= 0) return

        // Skip when the count already matches the current range
        if (targetCount == m - n + 1) return

        // update scale position list size
        val newList = ArrayList<Float>().apply {
            repeat(targetCount) {
                add(0f)  // initial position
            }
        }

        markPositions = newList
    }

    override fun onInitializeAccessibilityEvent(e: AccessibilityEvent) {
        super.onInitializeAccessibilityEvent(e)
        // The default event text is cleared and replaced with the style name for the current
        // progress.
        e.text.clear()
        e.contentDescription = getStyleText(progress)
    }

    /**
     * Rewrite the method of obtaining accessibility node information
     * @param info: accessibility node infomation
     */
    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)
        //1. Clear the original node information
        info.apply {
            contentDescription = null
            text = null
            stateDescription = null
        }

        //2. Matching descriptions based on mode
        val modeText = getStyleText(progress)
        info.apply {
            contentDescription = modeText
            stateDescription = modeText
        }

        //3. Copy interactive properties
        info.isEnabled = this.isEnabled
        info.isClickable = this.isClickable
        info.isFocusable = this.isFocusable
    }


    override fun onDraw(canvas: Canvas) {
        // Let the base seekbar draw with its width, then update the progress ratio and mark positions
        G(canvas, seekBarWidth)
        updateProgressRatio()
        updateMarkPositions()
        // Drawing Background
        drawBackground(canvas)
        // Draw a multi-layer layered stroke
        drawStrokeLayers(canvas)
        // Drawing position
        drawMarks(canvas)
        // Finally draw the slide pointer
        drawThumb(canvas)
    }

    /**
     * Check if it falls within the touch range of the larger circle
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                val circlePositionCenterY = seekBarCenterY.toFloat()
                // Only touches within thumbCoreSize of the thumb center, in both x and y, reach
                // the thumb animator, but super always gets the event.
                if (event.x >= (F - thumbCoreSize) && event.x <= (F + thumbCoreSize)) {
                    if (event.y >= (circlePositionCenterY - thumbCoreSize) && event.y <= (circlePositionCenterY + thumbCoreSize)) {
                        thumbAnimator.onTouchEvent(event)
                    }
                }
                super.onTouchEvent(event)
            }

            // Cancel and up are always passed to the animator so that a press it has seen is
            // always ended, even if the finger left the hit box.
            MotionEvent.ACTION_CANCEL -> {
                thumbAnimator.onTouchEvent(event)
                super.onTouchEvent(event)
            }

            MotionEvent.ACTION_UP -> {
                thumbAnimator.onTouchEvent(event)
                super.onTouchEvent(event)
            }

            else -> {
                super.onTouchEvent(event)
            }
        }
    }

    /**
     * Cancels the animation that is in progress when the current View is visibility changed
     * @param changedView current mode
     * @param visibility view visibility status
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Any state other than VISIBLE cancels the thumb animation, so it does not keep running
        // while the view is hidden.
        if (visibility != VISIBLE) {
            thumbAnimator.cancel()
        }
    }

    /**
     * Reset the maximum scale state to update the list size
     * @param maxValue Updated scale maximum (integer type: number of steps or range end value)
     */
    override fun setLocalMax(maxValue: Int) {
        // The marks are resized before super updates m, so resizeMarks still compares against the
        // old range.
        resizeMarks(maxValue - n + 1)
        super.setLocalMax(maxValue)
    }

    /**
     * Reset the minimum scale state to update the list size
     * @param min Minimum scale to be updated (integer: number of steps or start value of range)
     */
    override fun setLocalMin(min: Int) {
        // The marks are resized from the new minimum and the current m before super updates n.
        resizeMarks(m - min + 1)
        super.setLocalMin(min)
    }

    companion object
}
