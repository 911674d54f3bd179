/*
 * Wraps an input connection so that committed text reaches the target with every character flagged
 * by EmojiUtils.isEmoji removed, while other calls pass through unchanged.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.view

import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import com.oplus.wallpapers.business.themeedit.toolkit.utils.EmojiUtils

class EmojiInputConnection(target: InputConnection, mutable: Boolean) : InputConnectionWrapper(target, mutable) {
    override fun commitText(text: CharSequence?, newCursorPosition: Int): Boolean {
        fun filterInputValue(inputValue: CharSequence?): CharSequence? {
            if (inputValue == null) {
                return null
            }

            val result = StringBuilder()
            // Tests each UTF-16 char on its own and keeps the rest in their original order; a null
            // input is passed on as null.
            for (i in inputValue.indices) {
                val c = inputValue[i]
                if (!EmojiUtils.isEmoji(c)) {
                    result.append(c)
                }
            }
            return result
        }

        return super.commitText(filterInputValue(text), newCursorPosition)
    }
}
