/*
 * Wraps a plain Kotlin function as a LiveData Observer, forwarding each onChanged value to it, and
 * bases equality and hashCode on the wrapped function, so two wrappers of the same function
 * compare equal.
 */
package com.oplus.wallpapers.business.inspiration

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {

    override fun onChanged(t: T) {
        function.invoke(t)
    }

    /**
     * Any other Observer that is also a FunctionAdapter counts as equal when its delegate matches
     * this one's.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            this.functionDelegate == other.functionDelegate
        } else {
            false
        }
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
