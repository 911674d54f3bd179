// Stand-in for the maker's UI library class ListenerUtils: runs a pending listener.
package com.garberex.appcompat.opensource

object ListenerUtils {
    /** Runs [listener] when it is a Runnable. */
    @JvmStatic
    fun dispatch(listener: Any?) {
        (listener as? Runnable)?.run()
    }
}
