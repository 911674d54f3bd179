/*
 * Relative layout that clips its children to a rounded rectangle. The radius comes from the
 * roundRadius attribute and defaults to the support library's medium corner radius. onSizeChanged
 * records the clip rectangle, and dispatchDraw builds a rounded path from it before drawing the
 * children. Both steps are gated by needCorner.
 */
package com.oplus.wallpapers.core.base.view.ui

import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.garberex.appcompat.roundRect.COUIRoundRectUtil
import com.oplus.wallpapers.core.base.R
import com.oplus.wallpapers.rely.utils.applyDensity
import com.support.appcompat.R.dimen

class ThemeRoundRelativeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * 是否按圆角裁剪子视图
     */
    private var needCorner: Boolean = true

    /**
     * 裁剪区域
     */
    private val clipBounds: Rect = Rect()

    /**
     * 圆角半径
     */
    private var cornerRadius: Float = 0f

    init {
        val typedArray: TypedArray =
            context.obtainStyledAttributes(
                attrs,
                R.styleable.RoundRectImageView,
                defStyleAttr,
                0
            )
        cornerRadius = typedArray.getDimension(
            R.styleable.RoundRectImageView_roundRadius,
            resources.getDimension(dimen.coui_round_corner_m_radius)
        )
        typedArray.recycle()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The bounds stay empty until a size change happens while needCorner is true, so enabling
        // it later has no effect before the next resize.
        if (needCorner && !clipBounds.isEmpty) {
            val roundRectPath: Path = COUIRoundRectUtil.getInstance().getPath(
                clipBounds,
                cornerRadius,
            )
            canvas.clipPath(roundRectPath)
        }
        super.dispatchDraw(canvas)
    }

    /**
     * Runs applyDensity on the context on every resources read, including the default-radius
     * lookup in init.
     */
    override fun getResources(): Resources {
        context.applyDensity()
        return super.getResources()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (needCorner) {
            // Kotlin indexed-set syntax for Rect.set(0, 0, w, h).
            clipBounds[0, 0, w] = h
        }
    }

    /**
     * Does not invalidate, so the new value applies on the next draw.
     */
    fun setNeedCorner(corner: Boolean) {
        needCorner = corner
    }
}
