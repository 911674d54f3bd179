/*
 * Adapts a one-argument Kotlin function to a lifecycle Observer and forwards each changed value to
 * that function.
 */
package com.oplus.wallpapers.ai.aiwallpaper

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class ObserverFunctionWrapper(
    private val wrappedFunction: Function1<Any?, Unit>
) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = wrappedFunction

    /**
     * Two wrappers are equal when they delegate to the same function, so separate wrappers around
     * one function compare as the same observer.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
    }

    /**
     * The hash comes from the delegate, which keeps it consistent with equals.
     */
    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun onChanged(value: Any?) {
        wrappedFunction.invoke(value)
    }
}
