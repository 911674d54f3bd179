/*
 * Draws the lock-screen clock for the flip preview from the current time on every onDraw. Callers
 * set the colour, the screen (main or cover) and the orientation, and each setter invalidates.
 * setSize changes layout params, and the new height then decides the text size.
 */
package com.oplus.wallpapers.business.preview.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.View
import java.util.Date

/**
 * Lock-screen clock drawn over the flip-device preview: hour and minute on their own lines, then
 * the date when the orientation asks for it. Text is sized from the view height, so resizing the
 * view (setSize) scales the clock; on the main screen the lines start at the left edge, on the
 * cover screen they are centred.
 */
class LockedScreenClockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    enum class TimeOrientation {
        FIRST_H,
        FIRST_H_M_D
    }

    /**
     * One paint is reused for every line; its textSize is reset per line inside onDraw.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var orientation = TimeOrientation.FIRST_H
    /**
     * True on the main screen: left-aligned at paddingLeft; false: centred at width / 2.
     */
    private var isMainState = true

    var timeColor: Int = Color.WHITE
        set(value) {
            field = value
            invalidate()
        }

    /** Dark text over a bright wallpaper, white text otherwise. */
    fun setTimeColor(isBright: Boolean) {
        timeColor = if (isBright) Color.BLACK else Color.WHITE
    }

    /**
     * Leaving out orientation keeps the current one, so a screen switch alone changes only the
     * alignment.
     */
    fun updateClock(isMainState: Boolean, orientation: TimeOrientation = this.orientation) {
        this.isMainState = isMainState
        this.orientation = orientation
        invalidate()
    }

    fun setSize(width: Int, height: Int) {
        // Before the view has layout params, the call does nothing.
        val params = layoutParams ?: return
        params.width = width
        params.height = height
        layoutParams = params
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val now = Date()
        // Follows the device's 12/24-hour setting; for 14:05 this gives "14" or "02".
        val hour = DateFormat.format(if (DateFormat.is24HourFormat(context)) "HH" else "hh", now).toString()
        val minute = DateFormat.format("mm", now).toString()
        val lines = if (orientation == TimeOrientation.FIRST_H_M_D) {
            listOf(hour, minute, DateFormat.getMediumDateFormat(context).format(now))
        } else {
            listOf(hour, minute)
        }
        val contentHeight = (height - paddingTop - paddingBottom).toFloat()
        // A zero or negative content height (not yet laid out, or padding larger than the view)
        // draws nothing.
        if (contentHeight <= 0f) {
            return
        }
        // Each line gets an equal band: a height of 300 with no padding gives 150 per line for
        // hour and minute, and 100 per line when the date is added.
        val lineHeight = contentHeight / lines.size
        paint.color = timeColor
        paint.textAlign = if (isMainState) Paint.Align.LEFT else Paint.Align.CENTER
        val x = if (isMainState) paddingLeft.toFloat() else width / 2f
        lines.forEachIndexed { index, text ->
            // The date line is drawn at half the size of the time lines.
            paint.textSize = if (index < 2) lineHeight * 0.9f else lineHeight * 0.45f
            val baseline = paddingTop + lineHeight * (index + 1) - paint.descent()
            canvas.drawText(text, x, baseline, paint)
        }
    }
}
