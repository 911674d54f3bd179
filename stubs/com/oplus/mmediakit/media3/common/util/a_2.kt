// Stand-in for the media kit's (repackaged media3) Assertions (minified `a`): argument checks.
package com.oplus.mmediakit.media3.common.util

object a_2 {
    /** checkArgument. */
    @JvmStatic
    fun a(expression: Boolean) {
        if (!expression) throw IllegalArgumentException()
    }

    /** checkArgument with a message. */
    @JvmStatic
    fun b(expression: Boolean, message: Any?) {
        if (!expression) throw IllegalArgumentException(message.toString())
    }
}
