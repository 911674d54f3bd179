/*
 * Forces bold onto any non-null typeface by OR-ing Typeface.BOLD into the style used to create it,
 * while a null typeface passes through unchanged.
 */
package com.oplus.wallpapers.business.inspiration.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import com.garberex.appcompat.textview.COUITextView

class FontWeightTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : COUITextView(context, attrs, defStyleAttr) {
    override fun setTypeface(tf: Typeface?, styles: Int) {
        if (tf != null) {
            // The caller's unmodified styles go to super, so only the created typeface carries the
            // added bold.
            super.setTypeface(
                Typeface.create(
                    tf,
                    styles or Typeface.BOLD
                ),
                styles
            )
        } else {
            super.setTypeface(tf, styles)
        }
    }
}
