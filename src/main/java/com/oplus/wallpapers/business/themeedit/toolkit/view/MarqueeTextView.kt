/*
 * Single-line text view that scrolls its text endlessly; it always reports focus, so the marquee
 * keeps running when it does not actually hold focus.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class MarqueeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        setupMarquee()
    }

    override fun isFocused(): Boolean {
        return true
    }

    private fun setupMarquee() {
        ellipsize = TextUtils.TruncateAt.MARQUEE
        isSingleLine = true
        // -1 repeats the marquee without limit.
        marqueeRepeatLimit = -1
        isSelected = true
    }
}
