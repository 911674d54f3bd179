/*
 * Shows a drawable through an image matrix that the user can drag and pinch-zoom, keeping the
 * scale between a fill scale and 3. A global layout listener, registered from onMeasure, computes
 * the fill scale whenever the drawable or view size changes. On that pass it installs a centered
 * default matrix unless a valid one was supplied earlier through setWallpaperMatrix. Touch events
 * move the matrix by clamped deltas in one-finger mode and pass moves to the scale detector in
 * two-finger mode, whose callback rescales and recenters. Each change to the shared matrix is
 * pushed back through imageMatrix.
 */
package com.oplus.wallpapers.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.ScaleGestureDetector.OnScaleGestureListener
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.abs
import utils.Logger

/**
 * Acts as its own scale-gesture and global-layout listener, so both the detector and the view tree
 * observer call back into this instance.
 */
class FillScalableView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr),
    OnScaleGestureListener,
    ViewTreeObserver.OnGlobalLayoutListener {

    companion object {
        private const val TAG = "FillScalableView"
    }
    /**
     * 0 before any touch, 1 for one-finger dragging after ACTION_DOWN or a second finger lifting,
     * 2 while a second pointer is down and moves feed the scale detector.
     */
    private var touchMode = 0
    private var viewWidth = 0
    private var viewHeight = 0
    private var drawable: Drawable? = null
    /**
     * Intrinsic drawable size as of the last layout pass that saw a change; onGlobalLayout
     * compares against it to decide whether to recompute.
     */
    var drawableWidth = 0
        private set
    var drawableHeight = 0
        private set

    /**
     * True until the first recomputing layout pass; while true, setWallpaperMatrix skips
     * validation and sets isSetBeforeLayout instead.
     */
    private var isFirstLayout = true
    private var isSetBeforeLayout = false
    /**
     * Pointer position of the previous event, updated at the end of every onTouchEvent, so drag
     * deltas are per event rather than measured from the down point.
     */
    private var startX = 0f
    private var startY = 0f
    /**
     * Summed absolute offsets from the down point over all move events; ACTION_UP treats the
     * gesture as a click only while both stay under 20.
     */
    private var moveX = 0f
    private var moveY = 0f
    private var downX = 0f
    private var downY = 0f
    /**
     * Set on a second pointer down so that the next onScale applies factor 1.
     */
    private var isFirstTouch = false
    private var ignoreOneMove = false

    private var drawableRect: RectF? = null
    private val matrix = Matrix()
    /**
     * Minimum allowed scale, the smallest factor that makes the drawable cover the whole view;
     * recomputed in onGlobalLayout.
     */
    private var orig = 1.0f
    /**
     * Scratch array for getScale, reused on every call.
     */
    private val m = FloatArray(9)
    private val scaleDetector = ScaleGestureDetector(context, this)

    init {
        // Needed so that assignments to imageMatrix take effect rather than a fitted scale type.
        scaleType = ImageView.ScaleType.MATRIX
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        return true
    }

    /**
     * Only zooms in below scale 3 or out above orig, and clamps the product to that range. For
     * example, at scale 2.5 a factor of 1.5 would give 3.75, so fixScale = 3 / 2.5 = 1.2 is
     * applied instead and the result is exactly 3. Each branch recenters before the matrix is
     * pushed.
     */
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        val curScale = getScale()
        var scaleFactor = detector.scaleFactor
        // The first onScale after ACTION_POINTER_DOWN is forced to factor 1, so that event leaves
        // the scale unchanged.
        if (isFirstTouch) {
            isFirstTouch = false
            scaleFactor = 1.0f
        }
        if ((curScale < 3 && scaleFactor >= 1.0f) || (curScale > orig && scaleFactor <= 1.0f)) {
            if (scaleFactor * curScale <= 3) { // max scale
                if (scaleFactor * curScale >= orig) { // min scale
                    matrix.postScale(scaleFactor, scaleFactor, detector.focusX, detector.focusY)
                    centerImage()
                } else {
                    // The product would fall below the fill scale, so the matrix is scaled to
                    // exactly orig around the same focus.
                    val fixScale = orig / curScale
                    matrix.postScale(fixScale, fixScale, detector.focusX, detector.focusY)
                    centerImage()
                }
            } else {
                val fixScale = 3f / curScale
                matrix.postScale(fixScale, fixScale, detector.focusX, detector.focusY)
                centerImage()
            }
            imageMatrix = matrix
        }
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
    }

    /**
     * Translates the matrix so that a dimension at least as large as the view leaves no gap at
     * either edge, and a smaller dimension is centered. It measures against getWidth/getHeight
     * rather than the cached viewWidth/viewHeight, and only posts the translation; callers assign
     * imageMatrix.
     */
    private fun centerImage() {
        val rectF = getMatrixRectF()
        val tWidth = getWidth()
        val tHeight = getHeight()
        // Make sure the picture is centered when zooming
        var deltaX = 0f
        var deltaY = 0f
        if (rectF.width() >= tWidth) {
            if (rectF.left > 0) {
                deltaX = -rectF.left
            }
            if (rectF.right < tWidth) {
                deltaX = tWidth - rectF.right
            }
        }

        if (rectF.height() >= tHeight) {
            if (rectF.top > 0) {
                deltaY = -rectF.top
            }
            if (rectF.bottom < tHeight) {
                deltaY = tHeight - rectF.bottom
            }
        }

        // Moves the image center to the view center, since right minus half the width is the
        // current center. E.g. view 1080 wide, image spanning 100..900 (width 800): deltaX = 540 −
        // 900 + 400 = 40, giving 140..940.
        if (rectF.width() < tWidth) {
            deltaX = (tWidth * 0.5f) - rectF.right + 0.5f * rectF.width()
        }
        if (rectF.height() < tHeight) {
            deltaY = (tHeight * 0.5f) - rectF.bottom + 0.5f * rectF.height()
        }
        matrix.postTranslate(deltaX, deltaY)
    }

    /**
     * Accepts a matrix only if its x scale lies within orig..3 and the mapped drawable covers the
     * cached view bounds on all four sides. Only values[0] is read for scale; the result depends
     * on drawableWidth, viewWidth and orig from the last layout.
     */
    private fun isValidMatrix(drawMatrix: Matrix): Boolean {
        val values = FloatArray(9)
        drawMatrix.getValues(values)
        val scale = values[0]
        // keep scale <= 3.0f, don't allow shrink
        val clip = RectF(0f, 0f, drawableWidth.toFloat(), drawableHeight.toFloat())
        drawMatrix.mapRect(clip)

        return (scale in orig..3f) && (clip.left <= 0) && (clip.top <= 0) && (clip.right >= viewWidth) && (clip.bottom >= viewHeight)
    }

    /**
     * Current on-screen bounds of the drawable, its intrinsic size mapped through the matrix;
     * empty when no drawable is set. Allocates a new RectF on each call.
     */
    private fun getMatrixRectF(): RectF {
        val matrix = matrix
        val rectF = RectF()
        val d: Drawable? = getDrawable()
        d?.let {
            rectF.set(0f, 0f, it.intrinsicWidth.toFloat(), it.intrinsicHeight.toFloat())
            matrix.mapRect(rectF)
        }
        return rectF
    }

    /**
     * Same mapping as getMatrixRectF but reuses drawableRect, so the returned rect is overwritten
     * by the next call; it also refreshes the drawable field.
     */
    private fun getRectF(): RectF {
        val rectF = drawableRect ?: RectF().also { drawableRect = it }
        drawable = getDrawable()
        drawable?.let {
            rectF.set(0f, 0f, it.intrinsicWidth.toFloat(), it.intrinsicHeight.toFloat())
            matrix.mapRect(rectF)
        }
        return rectF
    }

    /**
     * Limits a drag delta so that an axis larger than the view never exposes a gap, and an axis
     * smaller than the view never leaves it. E.g. with the image wider than the view, left at −50
     * and deltaX 80, left would become 30, so deltaX is cut to 50. With zero deltas it returns the
     * correction that brings an out-of-bounds image back, which ACTION_UP relies on.
     */
    private fun clampTranslation(deltaX: Float, deltaY: Float): PointF {
        val rectF = getRectF()
        val bWidth = rectF.width()
        val bHeight = rectF.height()
        var finalDeltaX = deltaX
        var finalDeltaY = deltaY

        if (bWidth > viewWidth) {
            // Image width is larger than the View width,
            // The horizontal direction prohibits whitening
            val currentLeft = rectF.left
            val currentRight = rectF.right
            // Open the border, the minimum remaining distance
            if (currentLeft + finalDeltaX > 0) finalDeltaX = -currentLeft
            if (currentRight + finalDeltaX < viewWidth) finalDeltaX = viewWidth - currentRight
        } else {
            // Image width is less than View width
            val currentLeft = rectF.left
            val currentRight = rectF.right
            // Open the border, the minimum remaining distance
            if (currentLeft + finalDeltaX < 0) finalDeltaX = -currentLeft
            if (currentRight + finalDeltaX > viewWidth) finalDeltaX = viewWidth - currentRight
        }

        if (bHeight > viewHeight) {
            // Image height is larger than the View height,
            // The vertical direction prohibits whitening
            val currentTop = rectF.top
            val currentBottom = rectF.bottom
            // Open the border, the minimum remaining distance
            if (currentTop + finalDeltaY > 0) finalDeltaY = -currentTop
            if (currentBottom + finalDeltaY < viewHeight) finalDeltaY = viewHeight - currentBottom
        } else {
            // Image height is less than the View height
            val currentTop = rectF.top
            val currentBottom = rectF.bottom
            // Open the border, the minimum remaining distance
            if (currentTop + finalDeltaY < 0) finalDeltaY = -currentTop
            if (currentBottom + finalDeltaY > viewHeight) finalDeltaY = viewHeight - currentBottom
        }

        return PointF(finalDeltaX, finalDeltaY)
    }

    /**
     * Reads only the x scale; postScale is always called with equal factors and
     * setTranslationAndScale copies the x scale to both axes.
     */
    private fun getScale(): Float {
        matrix.getValues(m)
        return m[Matrix.MSCALE_X]
    }

    /**
     * Takes scale and translation from srcMatrix, using its x scale for both axes, keeps every
     * other entry (skew, perspective) from the current matrix, then applies the result.
     */
    private fun setTranslationAndScale(srcMatrix: Matrix) {
        val tempValues = FloatArray(9)
        matrix.getValues(tempValues)
        matrix.reset()
        val values = FloatArray(9)
        srcMatrix.getValues(values)
        matrix.setValues(FloatArray(9) {
            when (it) {
                Matrix.MSCALE_X, Matrix.MSCALE_Y -> values[Matrix.MSCALE_X]
                Matrix.MTRANS_X -> values[Matrix.MTRANS_X]
                Matrix.MTRANS_Y -> values[Matrix.MTRANS_Y]
                else -> tempValues[it]
            }
        })
        imageMatrix = matrix
    }

    /**
     * Returns the same Matrix instance the view mutates on every gesture, not a copy.
     */
    fun getWallpaperMatrix(): Matrix {
        return matrix
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with the registration in onMeasure so a detached view receives no further layout
        // callbacks.
        viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val d = getDrawable() ?: return

        val w = d.intrinsicWidth
        val h = d.intrinsicHeight

        // Recomputes only when the drawable or view size changed. This listener fires on every
        // layout pass and is registered once from onMeasure.
        if (drawableWidth != w || drawableHeight != h || viewHeight != getHeight() || viewWidth != getWidth()) {
            drawableWidth = w
            drawableHeight = h
            viewWidth = this.width
            viewHeight = this.height
            // Scale so that the picture fills the view
            val widthScale = viewHeight * drawableWidth > viewWidth * drawableHeight
            orig = if (widthScale) viewHeight.toFloat() / drawableHeight else viewWidth.toFloat() / drawableWidth

            // Initialize wallpapers using the current optimal scale
            if (!isSetBeforeLayout || !isValidMatrix(matrix)) {
                Logger.d(
                    TAG, "Set default matrix, isSetBeforeLayout $isSetBeforeLayout"
                )
                matrix.reset()
                matrix.postTranslate(
                    ((viewWidth - drawableWidth) / 2.toFloat()),
                    (viewHeight - drawableHeight) / 2.toFloat()
                )
                matrix.postScale(orig, orig, viewWidth / 2.toFloat(), viewHeight / 2.toFloat())
                imageMatrix = matrix
            }
            // Clearing both flags makes later setWallpaperMatrix calls validate immediately.
            isFirstLayout = false
            isSetBeforeLayout = false
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Removing first keeps repeated measure passes from adding the listener more than once.
        viewTreeObserver.removeOnGlobalLayoutListener(this)
        viewTreeObserver.addOnGlobalLayoutListener(this)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val curX = event.x
        val curY = event.y

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                touchMode = 1

                downX = event.x
                downY = event.y
                moveX = 0F
                moveY = 0F
                // When the image overflows the view on either axis, the parent is asked not to
                // intercept, so the drag reaches this view.
                if (getRectF().width() > width || getRectF().height() > height) {
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                touchMode = 2
                isFirstTouch = true
            }

            // startX is taken at the end of this event from its primary pointer, which may be the
            // finger that lifted, so the next move's delta would not match the remaining finger.
            MotionEvent.ACTION_POINTER_UP -> {
                touchMode = 1
                ignoreOneMove = true
            }

            MotionEvent.ACTION_MOVE -> {
                // Adds the distance from the down point on every move, so these sums grow with the
                // number of events, not just with the final displacement.
                moveX += abs(event.x - downX)
                moveY += abs(event.y - downY)
                when (touchMode) {
                    1 -> {
                        // Skip the first move after a pointer goes up so the image does not jump
                        if (ignoreOneMove) {
                            ignoreOneMove = false
                        } else {
                            val deltaX = curX - startX
                            val deltaY = curY - startY
                            val clampedDelta = clampTranslation(deltaX, deltaY)
                            matrix.postTranslate(clampedDelta.x, clampedDelta.y)
                            imageMatrix = matrix
                            if (getRectF().width() > width || getRectF().height() > height) {
                                parent.requestDisallowInterceptTouchEvent(true)
                            }
                            // At the left or right edge while dragging further outward,
                            // interception is allowed again so the parent can take the gesture.
                            if (getMatrixRectF().left == 0f && deltaX > 0) {
                                parent.requestDisallowInterceptTouchEvent(false)
                            }
                            if (getMatrixRectF().right == width.toFloat() && deltaX < 0) {
                                parent.requestDisallowInterceptTouchEvent(false)
                            }
                        }
                    }

                    // Only move events reach the scale detector, and only while a second pointer
                    // is down.
                    2 -> scaleDetector.onTouchEvent(event)
                }
            }

            MotionEvent.ACTION_UP -> {
                if (moveX < 20f && moveY < 20f) { //判定为点击事件
                    performClick()
                }
                // A zero delta yields whatever translation pulls the image back inside the clamp
                // rules, for instance after a zoom left it offset.
                val uiClip = clampTranslation(0f, 0f)
                matrix.postTranslate(uiClip.x, uiClip.y)
                imageMatrix = matrix
            }
        }
        startX = curX
        startY = curY

        return true
    }

    /**
     * Before the first layout, sizes are unknown, so the matrix is applied unchecked and validated
     * in onGlobalLayout; afterward an invalid matrix is logged and ignored.
     */
    fun setWallpaperMatrix(matrix: Matrix) {
        if (isFirstLayout) {
            isSetBeforeLayout = true
        } else if (!isValidMatrix(matrix)) {
            Logger.e(TAG, "Illegal matrix $matrix")
            return
        }
        this.setTranslationAndScale(matrix)
    }
}
