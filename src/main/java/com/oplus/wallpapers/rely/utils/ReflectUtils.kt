/*
 * Finds and calls public static methods by name and argument values. It matches each argument
 * against the parameter types itself and returns null instead of throwing.
 */
package com.oplus.wallpapers.rely.utils

import java.lang.reflect.Modifier

/** Reflection helpers for hidden platform classes. */
object ReflectUtils {
    private const val TAG = "ReflectUtils"

    /**
     * Calls the public static method [name] of [clazz] whose parameters accept [args] (boxed
     * primitives match their primitive parameters); null when there is none or the call fails.
     */
    @JvmStatic
    fun invokeStaticMethod(clazz: Class<*>, name: String, vararg args: Any?): Any? {
        // clazz.methods has no defined order, so when several overloads accept the arguments,
        // which one is picked is not fixed.
        val method = clazz.methods.firstOrNull { m ->
            m.name == name && Modifier.isStatic(m.modifiers) && m.parameterTypes.size == args.size &&
                m.parameterTypes.indices.all { i -> accepts(m.parameterTypes[i], args[i]) }
        } ?: return null
        return try {
            method.invoke(null, *args)
        } catch (e: ReflectiveOperationException) {
            LogUtils.w(TAG, "invokeStaticMethod $name failed: ${e.message}")
            null
        }
    }

    private fun accepts(type: Class<*>, arg: Any?): Boolean {
        // A null argument fits any reference parameter but never a primitive one.
        if (arg == null) return !type.isPrimitive
        // Only these five primitives are boxed; a byte, short or char parameter accepts no
        // argument.
        val boxed = when (type) {
            java.lang.Boolean.TYPE -> java.lang.Boolean::class.java
            Integer.TYPE -> Integer::class.java
            java.lang.Long.TYPE -> java.lang.Long::class.java
            java.lang.Float.TYPE -> java.lang.Float::class.java
            java.lang.Double.TYPE -> java.lang.Double::class.java
            else -> type
        }
        return boxed.isInstance(arg)
    }
}
