/*
 * Adapts a Kotlin function to a LiveData Observer that forwards each value to it, with equality
 * and hash based on the wrapped function.
 */
package com.oplus.wallpapers.core.data.inspiration.online

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T>(
    private val function: (T) -> Unit
) : Observer<T>, FunctionAdapter {

    override fun equals(other: Any?): Boolean {
        // Both checks are needed because getFunctionDelegate exists only on FunctionAdapter.
        if (other !is Observer<*> || other !is FunctionAdapter) {
            return false
        }
        return getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode() = getFunctionDelegate().hashCode()

    override fun onChanged(value: T) = function(value)
}
