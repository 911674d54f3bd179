/*
 * An image view clipped to a rounded rectangle. The radius comes from the roundRadius attribute or
 * the ux_icon_radius_default dimension. Each size change installs a RoundRectOutlineProvider for
 * the new width and height while needCorner is true.
 */
package com.oplus.wallpapers.core.base.view.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.oplus.uxicon.ui.R.dimen
import com.oplus.wallpapers.core.base.R

class RoundRectImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * The provider reads this on each outline query, but setting it does not itself invalidate the
     * outline.
     */
    var roundRadius = 0f
    var needCorner = true

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.RoundRectImageView, defStyleAttr, 0)
        roundRadius = typedArray.getDimension(
            R.styleable.RoundRectImageView_roundRadius,
            resources.getDimension(dimen.ux_icon_radius_default)
        )
        typedArray.recycle()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (needCorner) {
            outlineProvider = RoundRectOutlineProvider(w, h, this)
            clipToOutline = true
        }
    }
}
