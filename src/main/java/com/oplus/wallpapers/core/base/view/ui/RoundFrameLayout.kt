/*
 * A FrameLayout that clips its content to a rounded rectangle covering its whole bounds. The
 * radius and weight are read once from RoundRectImageView attributes. On each size change, while
 * needCorner is true, it installs a new outline provider that holds that call's width and height.
 * A positive weight selects OplusOutline's smooth rounded rect; otherwise a path built from the
 * bounds and radius is used.
 */
package com.oplus.wallpapers.core.base.view.ui

import android.content.Context
import android.graphics.Outline
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import com.garberex.appcompat.roundRect.b_2
import com.oplus.graphics.OplusOutline
import com.oplus.wallpapers.core.base.R
import com.support.appcompat.R.dimen

class RoundFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var roundRadius = 0f
    private var roundWeight = 0f
    /**
     * Read only in onSizeChanged, so setting it false after a layout leaves the installed outline
     * and clipping in place.
     */
    var needCorner = true

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.RoundRectImageView, defStyleAttr, 0)
        // The styleable index is passed directly; when roundRadius is absent the
        // platform medium corner radius is used.
        roundRadius = typedArray.getDimension(
            R.styleable.RoundRectImageView_roundRadius,
            resources.getDimension(dimen.coui_round_corner_m_radius)
        )
        roundWeight =
            typedArray.getFloat(R.styleable.RoundRectImageView_roundWeight, 0f)
        typedArray.recycle()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (needCorner) {
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View?, outline: Outline) {
                    // The weight defaults to 0, so without a roundWeight attribute the path branch
                    // is taken.
                    if (roundWeight > 0f) {
                        OplusOutline(outline).setSmoothRoundRect(
                            Rect(0, 0, w, h), roundRadius, roundWeight
                        )
                    } else {
                        outline.setPath(
                            b_2.a()
                                .b(Rect(0, 0, w, h), roundRadius)
                        )
                    }
                }
            }
            clipToOutline = true
        }
    }
}
