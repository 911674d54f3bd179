/*
 * Shows its drawable scaled to fit inside the view minus four margins, keeping its aspect ratio,
 * and pinned to the bottom and to the end side (right in LTR, left in RTL). setSrcMargins stores
 * the margins and requests a layout, and onLayout then rebuilds the image matrix from the current
 * view size. The matrix is therefore computed once the view has its laid-out dimensions.
 */
package com.oplus.wallpapers.view

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.oplus.wallpapers.rely.utils.LogUtils as Logger
import com.oplus.wallpapers.rely.utils.isViewRtl

/**
 * 按固定方向缩放的ImageView，不同于fitXY和fitCenter，
 * 图片始终贴靠末端和底部，四周保留设定的边距
 */
class CustomFitEndImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    // 更新的矩阵
    private val drawMatrix = Matrix()
    private var srcMarginStart: Int = 0
    private var srcMarginTop: Int = 0
    private var srcMarginEnd: Int = 0
    private var srcMarginBottom: Int = 0

    init {
        // With the MATRIX scale type, ImageView draws using the imageMatrix set below instead of
        // applying its own fitting.
        scaleType = ImageView.ScaleType.MATRIX
    }

    private fun updateDrawableMatrix() {
        val drawable: Drawable = drawable ?: return
        val drawableWidth = drawable.intrinsicWidth
        val drawableHeight = drawable.intrinsicHeight
        val viewWidth = width
        val viewHeight = height
        val availableWidth = viewWidth - srcMarginStart - srcMarginEnd
        val availableHeight = viewHeight - srcMarginTop - srcMarginBottom
        val scale: Float
        var realDrawableWidth: Int
        var realDrawableHeight: Int
        // The cross-multiplied comparison checks whether the drawable is relatively taller than
        // the available box, without dividing. Example: a 100x200 drawable in a 300x300 box gives
        // 200*300 > 300*100, so the scale is 1.5 and the drawn size is 150x300.
        scale = if (drawableHeight * availableWidth > availableHeight * drawableWidth) {
            // 图片相对较高，垂直充满
            val heightScale = availableHeight.toFloat() / drawableHeight.toFloat()
            realDrawableHeight = availableHeight
            realDrawableWidth = (drawableWidth * heightScale).toInt()
            heightScale
        } else {
            val widthScale: Float
            // 图片相对较宽，水平充满
            widthScale = availableWidth.toFloat() / drawableWidth.toFloat()
            realDrawableWidth = availableWidth
            realDrawableHeight = (drawableHeight * widthScale).toInt()
            widthScale
        }
        Logger.d(
            TAG,
            "initDrawableTranslateAndScale, mSrcMarginStart: $srcMarginStart" + " mSrcMarginTop: $srcMarginTop" + " mSrcMarginEnd: $srcMarginEnd" + " mSrcMarginBottom:" + " $srcMarginBottom" + " drawableWidth: $drawableWidth" + " drawableHeight: $drawableHeight" + " viewWidth: $viewWidth" + " viewHeight: $viewHeight" + " availableWidth: $availableWidth" + " availableHeight: $availableHeight" + " scale: $scale" + " realDrawableWidth: $realDrawableWidth" + " realDrawableHeight: $realDrawableHeight"
        )

        // 矩阵：先缩放，再平移到末端和底部
        drawMatrix.setScale(scale, scale)
        // 重新设定后的tranX，末端对齐
        val translateX = if (isViewRtl(this)) srcMarginEnd.toFloat()
        else (viewWidth - realDrawableWidth - srcMarginEnd).toFloat()
        // 重新设定后的tranY，底部对齐
        val translateY = (viewHeight - realDrawableHeight - srcMarginBottom).toFloat()
        // postTranslate is applied after the scale, so the offsets are in view pixels and are not
        // themselves scaled.
        drawMatrix.postTranslate(translateX, translateY)

        // 设置最终矩阵到ImageView中
        imageMatrix = drawMatrix
    }

    fun setSrcMargins(start: Int, top: Int, end: Int, bottom: Int) {
        srcMarginStart = start
        srcMarginTop = top
        srcMarginEnd = end
        srcMarginBottom = bottom
        // 等待requestLayout完成后进行updateDrawableMatrix
        requestLayout()
    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Runs after super.onLayout so that width and height reflect the new layout when the
        // matrix is rebuilt.
        updateDrawableMatrix()
    }

    companion object {
        private const val TAG = "CustomFitEndImageView"
    }
}
