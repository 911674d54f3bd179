/*
 * Clips everything the view draws (its background, content and children) to the largest circle
 * that fits centred in its measured bounds.
 */
package com.oplus.wallpapers.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

class CircleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    // 每次读取时按当前测量尺寸重建圆形路径
    var circlePath = Path()
        get() = field.apply {
            reset()
            // The radius is half the shorter side. For example, a 200x120 view gets a circle of
            // radius 60 centred at (100, 60).
            val halfWidth = measuredWidth / 2f
            val halfHeight = measuredHeight / 2f
            addCircle(
                halfWidth, halfHeight, min(measuredWidth, measuredHeight) / 2f, Path.Direction.CW
            )
        }

    override fun draw(canvas: Canvas) {
        // Clipping is applied in draw() before super, so the background and the onDraw content are
        // confined to the circle as well.
        canvas.clipPath(circlePath)
        super.draw(canvas)
    }
}
