/*
 * Abstract base whose subclasses build a ParamPackage in applyParam; clone returns the same
 * instance unless a subclass overrides it.
 */
package com.oplus.aiunit.core.data

import com.oplus.aiunit.core.ParamPackage

/**
 * Parameters
 */
abstract class Parameters {
    open fun clone(): Parameters {
        return this
    }

    abstract fun applyParam(): ParamPackage

    companion object {
        const val PERFORMANCE_CPU = 0
        const val PERFORMANCE_GPU = 1
    }
}
