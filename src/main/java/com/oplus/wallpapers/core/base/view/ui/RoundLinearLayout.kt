/*
 * A LinearLayout clipped to a smooth rounded rectangle the size of its bounds. Radius and weight
 * come from RoundRectImageView attributes and both default to 0. RoundLinearOutlineProvider reads
 * them back through the internal fields.
 */
package com.oplus.wallpapers.core.base.view.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.oplus.wallpapers.core.base.R

class RoundLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    internal var roundRadius = 0f
    internal var roundWeight = 0f
    var needCorner = true

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.RoundRectImageView, defStyleAttr, 0)
        roundRadius = typedArray.getDimension(
            R.styleable.RoundRectImageView_roundRadius,
            0f,
        )
        roundWeight =
            typedArray.getFloat(R.styleable.RoundRectImageView_roundWeight, 0f)
        typedArray.recycle()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (needCorner) {
            outlineProvider = RoundLinearOutlineProvider(w, h, this)
            clipToOutline = true
            // Makes the view query the new provider at once, so the outline follows the new size.
            invalidateOutline()
        }
    }
}
