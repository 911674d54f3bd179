/*
 * Adapts a Kotlin function into a LiveData Observer whose identity is the wrapped function. Two
 * wrappers around the same function compare equal and share a hash code, so a fresh wrapper
 * matches one already registered.
 */
package com.oplus.wallpapers.ai.aiwallpaper

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        // Equality holds only when the other object is both an Observer and a FunctionAdapter with
        // an equal delegate.
        return if (other is Observer<*> && other is FunctionAdapter) this.getFunctionDelegate() == other.getFunctionDelegate() else false
    }

    override fun getFunctionDelegate(): Function<*> {
        return this.function
    }

    override fun hashCode(): Int {
        return this.getFunctionDelegate().hashCode()
    }

    override fun onChanged(value: T) {
        this.function.invoke(value)
    }
}
