// Stand-in for the maker's UI library listener dispatch a_2: ListenerUtils under the name callers use.
package com.garberex.appcompat.opensource

object a_2 {
    @JvmStatic
    fun a(listener: Any?) = ListenerUtils.dispatch(listener)
}
