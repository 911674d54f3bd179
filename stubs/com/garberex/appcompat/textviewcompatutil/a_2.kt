// Stand-in for the maker's UI library text view compat util a_2: gives a clickable text view the theme's press ripple.
package com.garberex.appcompat.textviewcompatutil

import android.util.TypedValue
import android.widget.TextView

object a_2 {
    /** Sets the theme's borderless press ripple as the text view's background. */
    @JvmStatic
    fun b(textView: TextView) {
        val value = TypedValue()
        if (textView.context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, value, true)) {
            textView.setBackgroundResource(value.resourceId)
        }
    }
}
