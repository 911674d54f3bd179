/*
 * Sets a TextView's size in pixels from a base size. The library helper adjusts that size for the
 * system font scale, and scaleMode is passed through unchanged.
 */
package com.oplus.wallpapers.business.personalize.utils

import android.util.TypedValue
import android.widget.TextView

object TextSizeUtil {
    @JvmStatic
    fun setScaledTextSize(size: Float, textview: TextView, scaleMode: Int) {
        val configuration = textview.context.resources.configuration
        val scaledSize = com.garberex.appcompat.textutil.COUIChangeTextUtil.getSuitableFontSize(
            size,
            configuration.fontScale, scaleMode
        )
        textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize)
    }
}
