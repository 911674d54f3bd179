/*
 * Adapts an untyped host object to UIHost by checking which java.util.function interfaces it
 * implements. sendEvent goes to a BiConsumer, findView goes to an IntFunction, and listener
 * registration goes to a BiPredicate. That BiPredicate takes true to register and false to
 * unregister. Only the most recently registered listener is remembered. When the needed interface
 * is absent, the call logs a warning and does nothing, and findView returns null.
 */
package com.oplus.keyguard.comm

import android.os.Bundle
import android.util.Log
import android.view.View
import com.oplus.keyguard.EventListener2
import com.oplus.keyguard.UIHost
import java.util.function.BiConsumer
import java.util.function.BiPredicate
import java.util.function.IntFunction

class KeyguardStyleWrapper(keyguardStyleSuperclass: Any?) : UIHost {

    companion object {
        private const val TAG = "OplusKeyguardStyleWrapper"
    }

    private var viewFactory: IntFunction<View>? = null

    private var callHandler: BiConsumer<String?, Bundle?>? = null

    /**
     * Both callers ignore the Boolean result of test.
     */
    private var callbackRegistrar: BiPredicate<BiConsumer<String, Bundle>, Boolean>? = null

    /**
     * Kept so that unregisterListener can pass back the exact consumer instance that was
     * registered. Each registerListener call overwrites it.
     */
    private var registeredConsumer: BiConsumer<String, Bundle>? = null

    private var registeredCallback: EventListener2? = null

    /**
     * The three checks are independent, so one object can fill several fields. A null argument
     * fills none of them.
     */
    init {
        Log.w(TAG, "keyguardStyleSuperclass: ${keyguardStyleSuperclass?.javaClass?.superclass}")
        if (keyguardStyleSuperclass is IntFunction<*>) {
            viewFactory = keyguardStyleSuperclass as IntFunction<View>
        }
        if (keyguardStyleSuperclass is BiConsumer<*, *>) {
            callHandler = keyguardStyleSuperclass as BiConsumer<String?, Bundle?>
        }
        if (keyguardStyleSuperclass is BiPredicate<*, *>) {
            callbackRegistrar =
                keyguardStyleSuperclass as BiPredicate<BiConsumer<String, Bundle>, Boolean>
        }
    }

    override fun sendEvent(method: String?, data: Bundle?) {
        // accept returns Unit, so the warning is logged only when callHandler is null.
        callHandler?.accept(method, data) ?: Log.w(TAG, "onCall: Calling $method fail")
    }

    fun hasAnyHandler(): Boolean =
        viewFactory != null || callHandler != null || callbackRegistrar != null

    override fun registerListener(callback: EventListener2) {
        callbackRegistrar?.run {
            val consumer = BiConsumer<String, Bundle> { method, data ->
                callback.onEvent(method, data)
            }
            registeredCallback = callback
            registeredConsumer = consumer
            test(consumer, true)
        } ?: Log.w(TAG, "registerCallback: Register callback fail")
    }

    override fun findView(type: Int): View? {
        val factory = viewFactory ?: run {
            Log.w(TAG, "getView: Get view fail with type $type")
            return null
        }
        return factory.apply(type)
    }

    override fun unregisterListener(callback: EventListener2) {
        callbackRegistrar?.run {
            // Continues only if callback is the very instance registered last. Otherwise, or when
            // nothing was registered, it returns without logging. The stored references stay set
            // after unregistering.
            val consumer = registeredConsumer?.takeIf { registeredCallback === callback } ?: return
            test(consumer, false)
        } ?: Log.w(TAG, "unregisterCallback: Unregister callback fail")
    }
}
