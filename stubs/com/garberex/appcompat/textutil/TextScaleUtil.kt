// Stand-in for the maker's UI library class TextScaleUtil: caps a TextView's growth with the font scale.
package com.garberex.appcompat.textutil

import android.util.TypedValue
import android.widget.TextView

object TextScaleUtil {
    @JvmStatic
    fun limitTextScale(textView: TextView, level: Int) {
        val fontScale = textView.resources.configuration.fontScale
        val size = COUIChangeTextUtil.getSuitableFontSize(textView.textSize, fontScale, level)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }
}
