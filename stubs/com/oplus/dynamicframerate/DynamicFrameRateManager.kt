// Stand-in for the maker's dynamic frame rate SDK (com.oplus.dynamicframerate): no such system service on this host, so no frame-rate type is enabled and requests are only recorded.
package com.oplus.dynamicframerate

object DynamicFrameRateManager {

    /** Frame-rate requests received, newest last (type, action); kept for inspection. */
    val requests = mutableListOf<Pair<Int, Int>>()

    @JvmStatic
    fun isTypeEnable(type: Int): Boolean = false

    @JvmStatic
    fun setFrameRateNoContext(tag: Any?, view: Any?, type: Int, action: Int, extra: Any?) {
        synchronized(requests) { requests.add(type to action) }
    }
}
