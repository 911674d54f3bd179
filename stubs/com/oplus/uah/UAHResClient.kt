// Stand-in for the maker's performance-boost service client UAHResClient: hands out and releases request handles; no device resource state is known here.
package com.oplus.uah

import com.oplus.uah.info.UAHEventRequest
import com.oplus.uah.info.UAHResRequest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class UAHResClient private constructor(val owner: Class<*>) {
    private val held = ConcurrentHashMap<Int, Any>()

    fun acquireEvent(request: UAHEventRequest): Int = hold(request)

    fun acquireResource(request: UAHResRequest): Int = hold(request)

    fun release(handle: Int) {
        held.remove(handle)
    }

    /** The resource state as the service reports it; empty as no service is there. */
    fun getResState(resId: Int): String = ""

    private fun hold(request: Any): Int {
        val handle = nextHandle.incrementAndGet()
        held[handle] = request
        return handle
    }

    companion object {
        private val nextHandle = AtomicInteger()
        private val clients = ConcurrentHashMap<Class<*>, UAHResClient>()

        @JvmStatic
        fun get(owner: Class<*>): UAHResClient = clients.getOrPut(owner) { UAHResClient(owner) }
    }
}
