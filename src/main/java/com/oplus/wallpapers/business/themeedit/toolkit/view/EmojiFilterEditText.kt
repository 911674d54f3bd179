/*
 * An edit text whose input connection is wrapped in EmojiInputConnection when emoji display is
 * turned off, and passed through unchanged otherwise.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.view

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.widget.AppCompatEditText

class EmojiFilterEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * Read only when an input connection is created, so a change reaches the next connection the
     * keyboard asks for, not one already open.
     */
    private var showEmoji = true

    /**
     * A null connection from the superclass stays null in either case.
     */
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val connection = super.onCreateInputConnection(outAttrs)
        return if (!showEmoji) {
            connection?.let { EmojiInputConnection(it, true) }
        } else {
            connection
        }
    }

    fun setShowEmoji(showEmoji: Boolean) {
        this.showEmoji = showEmoji
    }
}
