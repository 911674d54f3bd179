// Stand-in for the maker's framework class OplusWindowAttributesManager: the system would stop the home/menu keys for the window; here the asked state is only recorded per window.
package com.oplus.view

import android.view.Window
import java.util.WeakHashMap

object OplusWindowAttributesManager {
    private val ignoreHomeMenuKeyState = WeakHashMap<Window, Int>()

    @JvmStatic
    fun setIgnoreHomeMenuKeyState(window: Window?, state: Int) {
        if (window != null) ignoreHomeMenuKeyState[window] = state
    }
}
