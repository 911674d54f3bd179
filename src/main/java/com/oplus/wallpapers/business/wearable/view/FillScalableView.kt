/*
 * Shows a drawable through one matrix whose scale stays between minScale, where the drawable just
 * covers the view, and 3, with one-finger panning and two-finger pinching. A layout that sees new
 * sizes recomputes minScale and centers the drawable at it, unless a valid matrix arrived earlier
 * through setWallpaperMatrix. Pans pass through clampTranslation. Pinches go through the
 * ScaleGestureDetector to onScale, which caps the factor and then pins or recenters the image via
 * clampMatrixTranslation. While the image overflows, the parent is kept from intercepting touches
 * until a horizontal edge is pinned and the drag pushes toward it.
 */
package com.oplus.wallpapers.business.wearable.view

import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlin.math.abs

class FillScalableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), ScaleGestureDetector.OnScaleGestureListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Layout, the gestures and setWallpaperMatrix all edit this matrix in place, and each of them
     * then assigns it to imageMatrix.
     */
    val wallpaperMatrix = Matrix()

    init {
        // imageMatrix only drives drawing in MATRIX scale type, and every imageMatrix assignment
        // below relies on that.
        super.setScaleType(ImageView.ScaleType.MATRIX)
    }

    private val scaleDetector = ScaleGestureDetector(context, this) // 双指缩放检测器

    private var drawable: Drawable? = null
    private var matrixRect: RectF? = null
    /**
     * Before the first size-changing layout, initialLayoutPending is true and setWallpaperMatrix
     * sets this flag. onGlobalLayout then keeps the supplied matrix if it passes isValidMatrix,
     * and clears both flags.
     */
    private var matrixSetBeforeLayout = false // 是否在onMeasure之后布局之前调用过setWallpaperMatrix()
    private var initialLayoutPending = true

    private var touchState = 0                  // 触控状态: 0:无事件 1:单指事件 2:多指事件
    private var downX = 0f                       // DOWN时的 x 坐标
    private var downY = 0f                       // DOWN时的 y 坐标
    /**
     * Each MOVE adds its absolute distance from the DOWN point, not from the last event, so moves
     * at 5, 8 and 9 px away sum to 22 and rule out a tap on UP.
     */
    private var totalMoveX: Float = 0.toFloat()  // DOWN的过程中 x移动距离
    private var totalMoveY: Float = 0.toFloat()  // DOWN的过程中 y移动距离
    private var lastX = 0f                       // 上次MOVE的 x 坐标
    private var lastY = 0f                       // 上次MOVE的 y 坐标
    var drawableWidth = 0
        private set
    var drawableHeight = 0
        private set
    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * This stays 1 until layout computes it, and it is the lower bound for pinching and for
     * isValidMatrix.
     */
    private var minScale = 1f
    private var scaleResetPending = false        // 重置 Scale 标志位：下一次缩放的比率按 1 处理
    private var skipNextMove = false             // 跳过此次 MOVE：多指抬起一根后的第一次移动不做位移

    /**
     * 用来存放矩阵的九个值（分别为横、纵向的移动、缩放等）
     */
    private val matrixValues = FloatArray(9)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Adds the layout listener on every measure after dropping any earlier registration, so it
        // is held only once, and it is removed on detach.
        viewTreeObserver.removeOnGlobalLayoutListener(this)
        viewTreeObserver.addOnGlobalLayoutListener(this)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onGlobalLayout() {
        val drawable = getDrawable() ?: return
        val newDrawableWidth = drawable.intrinsicWidth
        val newDrawableHeight = drawable.intrinsicHeight
        if (drawableWidth != newDrawableWidth || drawableHeight != newDrawableHeight || viewHeight != height || viewWidth != width) {
            drawableWidth = newDrawableWidth
            drawableHeight = newDrawableHeight
            viewWidth = width
            viewHeight = height
            // Picks the larger axis ratio so that both axes are covered. Example: for a 400x800
            // view and a 1000x1000 drawable, 800*1000 > 400*1000, so minScale is 800/1000 = 0.8
            // and the drawable spans 800x800.
            minScale = if (viewHeight * drawableWidth > viewWidth * drawableHeight) {
                viewHeight.toFloat() / drawableHeight
            } else {
                viewWidth.toFloat() / drawableWidth
            }
            if (!matrixSetBeforeLayout || !isValidMatrix(wallpaperMatrix)) {
                LogUtils.d("FillScalableView", "Set default matrix, isSetBeforeLayout $matrixSetBeforeLayout")
                wallpaperMatrix.reset()
                // Centers the unscaled drawable, then scales it about the view center. In the
                // example above the translation is (-300, -100), and the result spans -200..600
                // horizontally and 0..800 vertically.
                wallpaperMatrix.postTranslate((viewWidth - drawableWidth) / 2f, (viewHeight - drawableHeight) / 2f)
                wallpaperMatrix.postScale(minScale, minScale, viewWidth / 2f, viewHeight / 2f)
                imageMatrix = wallpaperMatrix
            }
            initialLayoutPending = false
            matrixSetBeforeLayout = false
        }
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        var scaleNum = detector.scaleFactor
        val curScale = getScale()
        // The first callback after a new finger lands scales by 1, so scaling only starts with the
        // next factor.
        if (scaleResetPending) {
            // 多指按下后的第一次缩放，比率按 1 处理
            scaleResetPending = false
            scaleNum = 1f
        }
        // A factor that pushes past a bound already reached is ignored; otherwise the product is
        // capped. Example: at scale 2.5, a factor of 1.4 would give 3.5, so it becomes 3 / 2.5 =
        // 1.2.
        if (curScale < 3f && scaleNum >= 1.0f || curScale > minScale && scaleNum <= 1) {
            if (curScale * scaleNum > 3f) {
                scaleNum = 3f / curScale
            } else if (curScale * scaleNum < minScale) {
                scaleNum = minScale / curScale
            }
            wallpaperMatrix.postScale(scaleNum, scaleNum, detector.focusX, detector.focusY)
            // Scaling about the focus point can open a gap at an edge or shift a small image off
            // center, so this corrects it before the matrix is applied.
            clampMatrixTranslation()
            imageMatrix = wallpaperMatrix
        }
        return true
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        // do nothing
    }

    /**
     * Always returns true, so the whole gesture comes here. lastX/lastY are updated after every
     * action, so each MOVE delta is measured from the previous event of any kind, using the first
     * pointer's coordinates.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val nowX = event.x
        val nowY = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                touchState = 1
                downX = event.x
                downY = event.y
                totalMoveX = 0f
                totalMoveY = 0f
                if (rectF.width() > width || rectF.height() > height) {
                    //当图片大于控件时，请求父布局不要拦截事件
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                // 多指事件
                touchState = 2
                scaleResetPending = true // 重置scale阀值
            }

            MotionEvent.ACTION_MOVE -> {
                // 单击事件判断
                totalMoveX += abs(event.x - downX)
                totalMoveY += abs(event.y - downY)

                when (touchState) {
                    1 -> {
                        // 单指事件
                        if (skipNextMove) {
                            // 跳过此次MOVE
                            skipNextMove = false
                        } else {
                            // The clamp trims the delta so that an overflowing image keeps
                            // covering the view and a smaller one stays inside it.
                            val x = nowX - lastX
                            val y = nowY - lastY
                            val point = clampTranslation(x, y) //防止位移超出边界
                            wallpaperMatrix.postTranslate(point.x, point.y)
                            imageMatrix = wallpaperMatrix
                            if (rectF.width() > width || rectF.height() > height) {
                                //如果图片宽度大于控件宽度 (图片全显之前）
                                // 请求父布局不要拦截触摸事件
                                parent.requestDisallowInterceptTouchEvent(true)
                            }
                            // Once the image is pinned at an edge and the finger keeps pushing
                            // toward it, the parent may intercept again.
                            if (matrixRectF.left == 0f && x > 0) {
                                //如果图片左侧已经贴着控件左侧，且手指向右滑动
                                parent.requestDisallowInterceptTouchEvent(false) //允许父布局拦截触摸事件
                            }
                            if (matrixRectF.right == width.toFloat() && x < 0) {
                                //如果图片右侧已经贴着控件右侧，且手指向左滑动
                                parent.requestDisallowInterceptTouchEvent(false)
                            }
                        }
                    }

                    2 -> {
                        // 多指事件
                        scaleDetector.onTouchEvent(event)
                    }
                }
            }
            // After a finger lifts, the first pointer can be a different finger than in the last
            // MOVE, so the next delta is skipped instead of causing a jump.
            MotionEvent.ACTION_POINTER_UP -> {
                // 多指事件结束
                touchState = 1
                // 跳过下一次 MOVE
                skipNextMove = true
            }

            MotionEvent.ACTION_UP -> {
                // 判断图片移动和单击
                if (totalMoveX < 20 && totalMoveY < 20) {
                    performClick()
                }

                // A zero delta yields only the correction that brings an out-of-bounds edge back,
                // so the image snaps into place on release, whether or not it was a tap.
                val point = clampTranslation(0f, 0f) // 防止位移超出边界
                val x = point.x
                wallpaperMatrix.postTranslate(x, point.y)
                imageMatrix = wallpaperMatrix
            }
        }
        lastX = nowX
        lastY = nowY
        return true
    }

    /**
     * Reuses one RectF. With no drawable it returns the previously mapped bounds, or an empty rect
     * if none were ever mapped; reading it also refreshes the drawable field.
     */
    private val rectF: RectF
        /**
         * 获取图片经矩阵映射后的区域
         */
        get() {
            if (matrixRect == null) {
                matrixRect = RectF()
            }
            drawable = getDrawable()
            if (drawable != null) {
                matrixRect!!.set(0f, 0f, drawable!!.intrinsicWidth.toFloat(), drawable!!.intrinsicHeight.toFloat())
                wallpaperMatrix.mapRect(matrixRect)
            }
            return matrixRect!!
        }

    // 获取MatrixRect
    private val matrixRectF: RectF
        get() {
            val matrix = wallpaperMatrix
            val rect = RectF()
            val d = getDrawable()
            if (d != null) {
                rect.set(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
                matrix.mapRect(rect)
            }
            return rect
        }

    // 获取缩放比率
    private fun getScale(): Float {
        // Reads only the X scale, because every edit made in this view keeps the X and Y scales
        // equal.
        wallpaperMatrix.getValues(matrixValues)
        return matrixValues[Matrix.MSCALE_X]
    }

    /**
     * 防止位移超出边界
     * @return PointF.x PointF.y 为校正后的正确位移值
     */
    private fun clampTranslation(x: Float, y: Float): PointF {
        var x = x
        var y = y
        val rect = rectF
        // Example: for a view width of 400, an image spanning -50..750 and a drag of +80, -50 + 80
        // = 30 > 0, so x becomes 50 and the left edge lands on 0.
        if (rect.width() > viewWidth) {
            //如果图片比控件宽
            if (rect.left + x > 0) {
                //全显后，防止多余的滑动（让边界永远与左侧边界平齐）
                x = -rect.left
            } else if (rect.right + x < viewWidth) {
                //向左滑动多余的边距（让边界永远与右侧边界平齐）
                x = viewWidth - rect.right
            }
        } else {
            //如果图片比控件窄或和控件一样宽
            if (rect.left + x < 0) {
                //全显后，防止多余的滑动（让边界永远与左侧边界平齐）
                x = -rect.left
            } else if (rect.right + x > viewWidth) {
                //向右滑动多余的边距（让边界永远与右侧边界平齐）
                x = viewWidth - rect.right
            }
        }
        if (rect.height() > viewHeight) {
            //如果图片比控件高
            if (rect.top + y > 0) {
                //全显后，防止多余的滑动（让边界永远与上侧边界平齐）
                y = -rect.top
            } else if (rect.bottom + y < viewHeight) {
                //向上滑动多余的边距（让边界永远与底部平齐）
                y = viewHeight - rect.bottom
            }
        } else {
            //如果图片比控件矮或和控件一样高
            if (rect.top + y < 0) {
                //全显后，防止多余的滑动（让边界永远与上侧边界平齐）
                y = -rect.top
            } else if (rect.bottom + y > viewHeight) {
                //向下滑动多余的边距（让边界永远与底部平齐）
                y = viewHeight - rect.bottom
            }
        }
        return PointF(x, y)
    }

    /**
     * 防止图片区域超出边界
     */
    private fun clampMatrixTranslation() {
        val rectF = this.matrixRectF
        val width = this.width
        val height = this.height
        var deltaX = 0f
        var deltaY = 0f
        if (rectF.width() >= width) {
            if (rectF.left > 0) {
                deltaX = -rectF.left
            }
            if (rectF.right < width) {
                deltaX = width - rectF.right
            }
        }
        if (rectF.height() >= height) {
            if (rectF.top > 0) {
                deltaY = -rectF.top
            }
            if (rectF.bottom < height) {
                deltaY = height - rectF.bottom
            }
        }
        // 图片小于view的时候居中
        if (rectF.width() < width) {
            // Moves the image's center to the view's center. Example: for a view width of 400 and
            // an image at 50..250, 200 - 250 + 100 = 50, giving 100..300.
            deltaX = width * 0.5f - rectF.right + 0.5f * rectF.width()
        }
        if (rectF.height() < height) {
            deltaY = height * 0.5f - rectF.bottom + 0.5f * rectF.height()
        }
        wallpaperMatrix.postTranslate(deltaX, deltaY)
    }

    /**
     * 校验矩阵是否超出边界（满屏 ～ 3倍）
     *
     * @return true:可通过 false:校验失败
     */
    private fun isValidMatrix(matrix: Matrix): Boolean {
        // Valid means MSCALE_X lies within minScale..3 and the mapped drawable covers the whole
        // view. Before the first layout the sizes are 0 and minScale is 1, which is why
        // setWallpaperMatrix leaves this check to onGlobalLayout until then.
        val floats = FloatArray(9)
        matrix.getValues(floats)
        val scale = floats[Matrix.MSCALE_X]
        val rectF = RectF(0f, 0f, drawableWidth.toFloat(), drawableHeight.toFloat())
        matrix.mapRect(rectF)

        if (scale < minScale || scale > 3 || rectF.left > 0 || rectF.top > 0 || rectF.right < viewWidth || rectF.bottom < viewHeight) {
            return false
        }
        return true
    }

    fun setWallpaperMatrix(matrix: Matrix) {
        // After layout, an invalid matrix is logged and ignored. Before layout it is applied
        // unchecked, and onGlobalLayout replaces it with the centered default if it then fails
        // isValidMatrix.
        if (initialLayoutPending) {
            // 在layout之前设置矩阵
            matrixSetBeforeLayout = true
        } else {
            // 在layout之后设置矩阵
            if (!isValidMatrix(matrix)) {
                LogUtils.e("FillScalableView", "Illegal matrix $matrix")
                return
            }
        }
        setTranslationAndScale(matrix)
    }

    private fun setTranslationAndScale(matrix: Matrix) {
        val originMatrixValues = FloatArray(9)
        wallpaperMatrix.getValues(originMatrixValues)
        wallpaperMatrix.reset()
        val newValues = FloatArray(9)
        matrix.getValues(newValues)
        // Indices 0 and 4 both take the argument's X scale, and 2 and 5 take its translations; all
        // other values are kept from the current matrix. Example: an argument with scale (2, 1.5)
        // and translation (-100, -50) yields scale 2 on both axes and translation (-100, -50).
        val useValues = (0 until 9)
            .map { idx ->
                when (idx) {
                    0, 4 -> newValues[0]
                    1 -> originMatrixValues[1]
                    2, 5 -> newValues[idx] // 位移
                    else -> originMatrixValues[idx]
                }
            }.toFloatArray()
        wallpaperMatrix.setValues(useValues)
        imageMatrix = wallpaperMatrix
    }

    companion object

}
