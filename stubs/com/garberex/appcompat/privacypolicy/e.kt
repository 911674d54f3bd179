// Stand-in for the maker's UI library policy text builder e: a SpannableStringBuilder that styles and links parts of a TextView's text.
package com.garberex.appcompat.privacypolicy

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView

/** [text], to be shown in [textView], with parts styled by the calls below. */
open class e(private val textView: TextView, text: CharSequence) : SpannableStringBuilder(text) {

    private val linkColor: Int
        get() {
            val value = TypedValue()
            return if (textView.context.theme.resolveAttribute(android.R.attr.colorAccent, value, true)) {
                value.data
            } else {
                textView.currentTextColor
            }
        }

    private fun range(key: String): IntRange? {
        if (key.isEmpty()) return null
        val start = toString().indexOf(key)
        return if (start < 0) null else start until start + key.length
    }

    /** Shows the first [key] in bold, in [color] when one is given. */
    @JvmOverloads
    fun e(key: String, color: Int = NO_COLOR): e = apply {
        val r = range(key) ?: return@apply
        setSpan(StyleSpan(Typeface.BOLD), r.first, r.last + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (color != NO_COLOR) {
            setSpan(ForegroundColorSpan(color), r.first, r.last + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /** Underlines the first [key]. */
    fun i(key: String): e = apply {
        val r = range(key) ?: return@apply
        setSpan(UnderlineSpan(), r.first, r.last + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /** Makes the first [key] a link in [color] (the theme accent by default) that calls [onClick]. */
    @JvmOverloads
    fun g(key: String, color: Int = NO_COLOR, onClick: (View) -> Unit): e = apply {
        val r = range(key) ?: return@apply
        val spanColor = if (color != NO_COLOR) color else linkColor
        setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick(widget)

            override fun updateDrawState(ds: TextPaint) {
                ds.color = spanColor
                ds.isUnderlineText = false
            }
        }, r.first, r.last + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.highlightColor = 0
    }

    /** Appends [address] and links it: a web page when [isWeb], otherwise an e-mail address. */
    fun j(isWeb: Boolean, address: String): e = apply {
        if (range(address) == null) append(address)
        g(address) { view ->
            val intent = if (isWeb) {
                Intent(Intent.ACTION_VIEW, Uri.parse(address))
            } else {
                Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address"))
            }
            try {
                view.context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (ignored: ActivityNotFoundException) {
                // No app handles the link; the text stays as it is.
            }
        }
    }

    companion object {
        private const val NO_COLOR = 0

        /** e(key, color) with the color left at its default when bit 2 of [mask] is set. */
        @JvmStatic
        fun e(builder: e, key: String, color: Int, mask: Int, marker: Any?): e =
            builder.e(key, if (mask and 2 != 0) NO_COLOR else color)

        /** g(key, color, onClick) with the color left at its default when bit 2 of [mask] is set. */
        @JvmStatic
        fun g(builder: e, key: String, color: Int, onClick: (View) -> Unit, mask: Int, marker: Any?): e =
            builder.g(key, if (mask and 2 != 0) NO_COLOR else color, onClick)
    }
}
