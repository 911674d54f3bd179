/*
 * Draws the image clipped to a smooth rounded rectangle the size of the view, with the corner size
 * read from the layout attributes. onMeasure stores the measured bounds in rect, and onDraw turns
 * them into a clip path.
 */
package com.oplus.wallpapers.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.oplus.wallpapers.R
import com.garberex.appcompat.roundRect.COUIRoundRectUtil as RoundedPathProvider
import com.oplus.wallpapers.business.preview.view.WebpImageView

open class SmoothRoundedCornersImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    val rect = Rect()
    private var path = Path()
    var previewLayoutCornerSize: Float
    var webpBgColor = 0

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.SmoothRoundedCornersImageView,
            defStyleAttr,
            0
        )
        previewLayoutCornerSize = typedArray.getDimension(0, 0f)
    }

    override fun onDraw(canvas: Canvas) {

        // The path is rebuilt on each draw, so it follows the size stored by the latest onMeasure.
        path = RoundedPathProvider.getInstance().getPath(rect, previewLayoutCornerSize)
        canvas.clipPath(path)
        // For WebpImageView the clipped area is filled with webpBgColor before the image is drawn
        // over it.
        if (this is WebpImageView) {
            canvas.drawColor(webpBgColor)
        }
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        rect.set(0, 0, measuredWidth, measuredHeight)
    }

}
