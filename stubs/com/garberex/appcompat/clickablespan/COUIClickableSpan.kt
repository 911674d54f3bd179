// Stand-in for the maker's UI library class COUIClickableSpan: a ClickableSpan in the theme accent colour that calls a listener.
package com.garberex.appcompat.clickablespan

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.View

open class COUIClickableSpan(context: Context) : ClickableSpan() {

    fun interface SpannableStrClickListener {
        fun onClick()
    }

    private val linkColor: Int = TypedValue().let { value ->
        if (context.theme.resolveAttribute(android.R.attr.colorAccent, value, true)) value.data else NO_COLOR
    }
    private var clickListener: SpannableStrClickListener? = null

    fun setStatusBarClickListener(listener: SpannableStrClickListener?) {
        clickListener = listener
    }

    override fun onClick(widget: View) {
        clickListener?.onClick()
    }

    override fun updateDrawState(ds: TextPaint) {
        if (linkColor != NO_COLOR) ds.color = linkColor
        ds.isUnderlineText = false
    }

    private companion object {
        const val NO_COLOR = 0
    }
}
