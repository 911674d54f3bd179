// Stand-in for the maker's system wrapper class com.oplus.wrapper.content.Context: the main-thread handler of a context.
package com.oplus.wrapper.content

import android.os.Handler

class Context(private val context: android.content.Context) {
    val mainThreadHandler: Handler
        get() = Handler(context.mainLooper)
}
