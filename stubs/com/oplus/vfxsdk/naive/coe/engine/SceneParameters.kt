// Stand-in for the maker's VFX engine scene parameters: the named values (screen size, density, device type) a COEEngine scene reads.
package com.oplus.vfxsdk.naive.coe.engine

class SceneParameters {
    private val values = HashMap<String, Any>()

    var deviceType: Int = 0
        private set

    operator fun get(name: String): Any? = synchronized(values) { values[name] }

    /** Sets scene value [name]. */
    fun a(name: String, value: Any) {
        synchronized(values) { values[name] = value }
    }

    /** Sets the device type the scene lays out for. */
    fun c(type: Int) {
        deviceType = type
    }
}
