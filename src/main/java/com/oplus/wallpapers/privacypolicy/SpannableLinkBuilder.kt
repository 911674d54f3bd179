/*
 * Copies a string into a SpannableStringBuilder and marks each listed phrase with a clickable span
 * whose click calls the listener at the same index.
 */
package com.oplus.wallpapers.privacypolicy

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import com.garberex.appcompat.statement.b_2

object SpannableLinkBuilder {

    @JvmStatic
    fun buildClickableText(
        context: Context,
        fullText: String,
        linkTexts: List<String>?,
        listeners: List<SpanClickListener?>?
    ): SpannableStringBuilder {
        val spannableString = SpannableStringBuilder(fullText)
        linkTexts?.forEachIndexed { index, linkText ->
            val start = fullText.indexOf(linkText)
            val end = start + linkText.length
            val clickableSpan: b_2 =
                object : b_2(context) {
                    override fun onClick(widget: View) {
                        super.onClick(widget)
                        // A null listener list or a null entry only runs super.onClick. A list
                        // shorter than linkTexts makes get throw when the span is clicked.
                        listeners?.get(index)?.onSpanClick()
                    }
                }
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
            spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    }

    interface SpanClickListener {
        fun onSpanClick()
    }
}
