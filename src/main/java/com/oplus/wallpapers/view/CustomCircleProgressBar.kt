/*
 * Draws a circular progress indicator: a full track circle, with a progress arc drawn over it that
 * starts at the top and sweeps clockwise. Colours, stroke width, cap, preferred size, progress and
 * max come from styled attributes, with resource defaults. The max and progress setters clamp
 * their values and recompute the sweep angle, which onDraw uses. onSizeChanged must run before
 * drawing so the centre, radius and arc bounds exist. Each progress change can post a delayed
 * selection event for accessibility services, and SavedState keeps the progress across
 * instance-state saves.
 */
package com.oplus.wallpapers.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import com.oplus.wallpapers.R

class CustomCircleProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /*
    |=======================================|
    | Variable                              |
    |---------------------------------------|
    */
    private var accessibilityTask: AccessibilityProgressTask? = null
    /**
     * Set once in initAccessibility; announceProgress checks it before scheduling any event.
     */
    private var accessibilityManager: AccessibilityManager? = null

    private var progressColor: Int = 0 // Progress color
    private var trackColor: Int = 0 // Background color
    /**
     * Shared by both paints, and also used in onSizeChanged to pull the radius in by half the
     * stroke width.
     */
    private var strokeWidth: Float = 0F
    private lateinit var progressPaint: Paint // Progress style
    private lateinit var trackPaint: Paint // Background style

    /**
     * Assigned in onSizeChanged and read by onDraw as the oval for the progress arc.
     */
    private lateinit var arcBounds: RectF // circular boundary
    /**
     * Preferred size in pixels from the attributes; onMeasure reports it no matter what the
     * measure specs say.
     */
    private var desiredWidth: Int = 0
    private var desiredHeight: Int = 0
    private var centerX: Float = 0F // Center X coordinate
    private var centerY: Float = 0F // Center Y coordinate
    private var radius: Float = 0F // radius for drawing circular arc

    /**
     * Applied only to the progress paint; the track is a closed circle, so a cap has no effect
     * there.
     */
    private var strokeCap = Paint.Cap.BUTT

    /**
     * Backing fields; init writes them directly, without clamping, before re-running the setters.
     */
    private var maxValue = 100
    private var progressValue = 0

    var max: Int
        get() = maxValue
        set(value) {
            // A negative max becomes 0, and a max of 0 makes updateSweepAngle draw no arc.
            var newMax = value
            if (newMax < 0) {
                newMax = 0
            }
            if (newMax != maxValue) {
                maxValue = newMax
                // Lowering max pulls progress down with it; for example, max 50 with progress 80
                // leaves progress at 50.
                if (progressValue > newMax) {
                    progressValue = newMax
                }
            }
            // Runs even when the value is unchanged, so the view is invalidated on every
            // assignment.
            updateSweepAngle()
        } // Maximum progress

    var progress: Int
        get() = progressValue
        set(value) {
            // Clamps to the range 0 to max, so with max 100, assigning 150 stores 100 and
            // assigning -5 stores 0.
            var newProgress = value
            when {
                newProgress < 0 -> newProgress = 0
                newProgress > max -> newProgress = max
            }
            if (newProgress != progressValue) {
                progressValue = newProgress
            }
            // Both calls run even when the clamped value equals the old one, so setting the same
            // progress again still redraws and can announce.
            updateSweepAngle()
            announceProgress()
        } // For the current progress, the setting method triggers the update method

    /**
     * Whole degrees from 0 to 360, measured clockwise from the top because onDraw rotates the
     * canvas.
     */
    private var sweepAngle: Int = 0

    init {
        val a: TypedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.CustomCircleProgressBar,
            defStyleAttr,
            0
        )

        // Default value initialization
        desiredWidth = a.getDimensionPixelSize(
            R.styleable.CustomCircleProgressBar_s_width,
            resources.getDimensionPixelSize(R.dimen.circle_progress_width)
        )
        desiredHeight = a.getDimensionPixelSize(
            R.styleable.CustomCircleProgressBar_s_height,
            resources.getDimensionPixelSize(R.dimen.circle_progress_default_size)
        )

        // Attribute 1 maps to a round cap, 2 to a square cap, and any other value to a butt cap.
        val cap = a.getInteger(R.styleable.CustomCircleProgressBar_strokeCap, 0)
        when (cap) {
            1 -> this.strokeCap = Paint.Cap.ROUND
            2 -> this.strokeCap = Paint.Cap.SQUARE
            else -> strokeCap = Paint.Cap.BUTT
        }
        progressColor = a.getColor(
            R.styleable.CustomCircleProgressBar_progressColor,
            resources.getColor(R.color.wallpaper_circle_progress_color, context.theme)
        )
        trackColor = a.getColor(
            R.styleable.CustomCircleProgressBar_trackColor,
            resources.getColor(R.color.wallpaper_circle_progress_track_color, context.theme)
        )
        // Read before max, so at this point it may exceed max; the setter calls below clamp it.
        progressValue = a.getInteger(
            R.styleable.CustomCircleProgressBar_progress,
            progressValue
        )
        maxValue = a.getInteger(
            R.styleable.CustomCircleProgressBar_max,
            maxValue
        )
        strokeWidth =
            a.getDimensionPixelSize(
                R.styleable.CustomCircleProgressBar_strokeWidth,
                resources.getDimensionPixelSize(R.dimen.circle_progress_stroke_width)
            ).toFloat()
        a.recycle()

        // Must follow the attribute reads, because the paints copy the colours, stroke width and
        // cap read above.
        initAccessibility(context)
        initTrackPaint()
        initProgressPaint()

        // Re-apply through the setters to clamp the values and refresh the sweep angle
        progress = progress
        // The progress assignment above has already clamped against the max read from attributes;
        // this call only recomputes the angle.
        max = max
    }

    /**
     * Draws the background track circle.
     */
    private fun drawTrack(canvas: Canvas) {
        canvas.drawCircle(centerX, centerY, radius, trackPaint)
    }

    private fun initAccessibility(c: Context) {
        // Set the current View as important
        if (importantForAccessibility == IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
            // An explicit no or no-hide-descendants choice is kept; only the auto setting is
            // raised to yes.
            importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        }
        // Stored so that announceProgress can check whether touch exploration is on.
        accessibilityManager = c.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    }

    /*
    |=======================================|
    | Initialization method                 |
    |---------------------------------------|
    */
    /**
     * Initialize the background brush.
     */
    private fun initTrackPaint() {
        trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = trackColor
            style = Paint.Style.STROKE
            this.strokeWidth = strokeWidth
        }
    }

    /**
     * Initialize the progress bar brush.
     */
    private fun initProgressPaint() {
        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = progressColor
            style = Paint.Style.STROKE
            this.strokeWidth = strokeWidth
            this.strokeCap = strokeCap
        }
    }

    /**
     * Set up an asynchronous task to send messages to accessibility services.
     */
    private fun scheduleAccessibilityEvent() {
        // A single runnable is reused; removing the pending one before reposting merges rapid
        // progress changes into one event, sent 10 ms after the last.
        if (accessibilityTask == null) {
            accessibilityTask = AccessibilityProgressTask()
        } else {
            removeCallbacks(accessibilityTask)
        }
        accessibilityTask?.let {
            // Delay the sending of messages to the accessibility services
            postDelayed(it, 10)
        }
    }

    /*
    |=======================================|
    | Drawing method                        |
    |---------------------------------------|
    */
    /**
     * Calculate the sweep angle in degrees for the current progress.
     */
    private fun updateSweepAngle() {
        if (max > 0) {
            // Divides progress by the number of progress units per degree; with max 100 and
            // progress 50 this gives 50 / 0.2778 = 180 degrees.
            sweepAngle = (progress.toFloat() / (max.toFloat() / 360)).toInt()
            // Closes small gaps left by truncation: with max 1000, progress 998 gives 359 and
            // becomes 360, while progress 996 gives 358 and stays 358.
            if (360 - sweepAngle < 2) {
                sweepAngle = 360
            }
        } else {
            sweepAngle = 0
        }
        // Requests a redraw so that onDraw picks up the new angle.
        invalidate()
    }

    /**
     * Send messages to accessibility services.
     */
    fun announceProgress() {
        // Events are scheduled only when accessibility is enabled and touch exploration is on.
        accessibilityManager?.takeIf { it.isEnabled && it.isTouchExplorationEnabled }?.let {
            scheduleAccessibilityEvent()
        }
    }

    /*
    |=======================================|
    | Overlay method                        |
    |---------------------------------------|
    */
    override fun onDetachedFromWindow() {
        // Drops any pending announcement so that no event is sent for a view that has been
        // detached.
        accessibilityTask?.let { removeCallbacks(it) }
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.let {
            drawTrack(it)
            canvas.save()
            // Rotating by -90 degrees about the centre moves angle 0 from the 3 o'clock position
            // to the top; save and restore keep the rotation from affecting later drawing.
            it.rotate(-90f, centerX, centerY)
            it.drawArc(arcBounds, 0f, sweepAngle.toFloat(), false, progressPaint)
            canvas.restore()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width and height come only from the attributes or dimension defaults, so parent
        // constraints and wrap_content are ignored.
        setMeasuredDimension(desiredWidth, desiredHeight)
    }

    override fun onRestoreInstanceState(parcelable: Parcelable?) {
        // Assumes the state is always the SavedState produced by onSaveInstanceState.
        val ss: SavedState = parcelable as SavedState
        super.onRestoreInstanceState(ss.superState)

        // restore progress
        progress = ss.progress
        // The progress setter has already clamped the saved value against the current max and
        // invalidated the view.
        requestLayout() // request to re-layout
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState: Parcelable? = super.onSaveInstanceState()
        val ss = SavedState(superState)
        // Only progress is saved; max is taken from the attributes again when the view is
        // inflated.
        ss.progress = progress
        return ss
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // The content area is the view size minus the padding on each side.
        val maxPaddingX: Float = (w - paddingLeft - paddingRight).toFloat()
        val maxPaddingY: Float = (h - paddingTop - paddingBottom).toFloat()
        val halfWidth = maxPaddingX / 2
        val halfHeight = maxPaddingY / 2

        val halfStrokeWidth: Float = strokeWidth / 2
        // For example, w 100, h 80, no padding and stroke 8 give a centre of (50, 40); the height
        // is smaller, so the radius is 40 - 4 = 36 and the stroke stays inside the view.
        centerX = paddingLeft + halfWidth
        centerY = paddingTop + halfHeight

        // define the radius to draw the circular arc
        radius = if (maxPaddingX <= maxPaddingY) {
            halfWidth - halfStrokeWidth
        } else {
            halfHeight - halfStrokeWidth
        }

        // A square centred on the circle, so drawArc follows the same circle as the track.
        arcBounds = RectF(
            centerX - radius,
            centerY - radius,
            centerX + radius,
            centerY + radius
        )
    }

    /* Inner Class */
    class SavedState : BaseSavedState {
        /*
        |=======================================|
        | SavedState initialization             |
        |---------------------------------------|
        */
        constructor(superSate: Parcelable?) : super(superSate)

        private constructor(parcel: Parcel) : super(parcel) {
            // Reads the value written by writeToParcel, after the superclass state; the order must
            // match.
            progress = parcel.readValue(null) as Int
        }

        var progress: Int = 0

        override fun toString(): String {
            return "CustomCircleProgressBar.SavedState { ${
                Integer.toHexString(
                    System.identityHashCode(this)
                )
            } mProgress = $progress }"
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)

            // Written after the superclass state, in the same order that the parcel constructor
            // reads it back.
            out.writeValue(progress)
        }

        /**
         * Named CREATOR so the platform can find it through reflection when the state is rebuilt.
         */
        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState = SavedState(parcel)

            override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
        }
    }

    inner class AccessibilityProgressTask : Runnable {
        override fun run() {
            // Declared as an inner class so it can call the enclosing view's
            // sendAccessibilityEvent; a selection event is used to report each progress update.
            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED)
        }
    }
}
