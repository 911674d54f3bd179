/*
 * Stores at most one EditFunction per concrete class and scene, keyed by the class string joined
 * to the scene name. Registering the same pair again replaces the old entry without releasing it.
 */
package com.oplus.wallpapers.arch.core.edit.function

import com.oplus.wallpapers.rely.utils.LogUtils

class FunctionProvider {
    private val functions: MutableMap<String, EditFunction> = mutableMapOf()

    fun getFunction(clz: Class<*>, scene: FunctionScene): EditFunction? {
        return functions[clz.toString() + scene] as? EditFunction
    }

    fun register(function: EditFunction, scene: FunctionScene) {
        LogUtils.log("FunctionProvider", "register function $function $scene")
        functions[function.javaClass.toString() + scene] = function
    }

    fun releaseAll() {
        for (function in functions.values) {
            function.release()
        }
        functions.clear()
    }
}
