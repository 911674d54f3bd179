/*
 * Lets many observers share a single ComponentCallbacks registration for configuration changes.
 * Each instance wraps a lambda and joins or leaves a static list through setListening. The first
 * to join registers the shared callback and the last to leave unregisters it. The shared callback
 * copies the list under the lock and calls every observer outside it.
 */
package com.oplus.posteffect.config

import android.content.ComponentCallbacks
import android.content.Context
import android.content.res.Configuration
import com.oplus.posteffect.util.BlurLog

class ConfigurationObserver(
    context: Context,
    private val callback: (Configuration) -> Unit
) : ConfigurationCallback {
    private val appContext = context.applicationContext

    private var registered = false

    override fun onConfigurationChanged(newConfig: Configuration) {
        callback(newConfig)
    }

    override fun setListening(listening: Boolean) {
        // Repeating the current state does nothing, so an instance is never added to or removed
        // from the static list twice in a row.
        if (listening != registered) {
            registered = listening
            if (listening) {
                registerCallback(appContext, this)
            } else {
                unregisterCallback(appContext, this)
            }
        }
    }

    companion object {
        private val callbacks = mutableListOf<ConfigurationCallback>()

        private val componentCallbacks = object : ComponentCallbacks {
            override fun onConfigurationChanged(newConfig: Configuration) {
                notifyCallbacks(newConfig)
            }

            @Suppress("EmptyMethod")
            override fun onLowMemory() = Unit
        }

        private fun notifyCallbacks(newConfig: Configuration) {
            // Copying under the lock lets observers register or unregister during notification
            // without a concurrent-modification error.
            val localCallbacks = synchronized(this) { callbacks.toList() }
            BlurLog.info("ConfigurationObserver", "[notifyCallbacks] num=${localCallbacks.size}")
            for (callback in localCallbacks) {
                callback.onConfigurationChanged(newConfig)
            }
        }

        private fun registerCallback(context: Context,
                                     callback: ConfigurationCallback
        ) {
            synchronized(this) {
                // A list add always returns true, so only the size matters: the first observer
                // brings the size to 1 and registers, while the second brings it to 2 and does
                // not.
                if (callbacks.add(callback) && callbacks.size == 1) {
                    BlurLog.info("ConfigurationObserver", "[registerCallback] register component callback")
                    context.registerComponentCallbacks(componentCallbacks)
                }
            }
        }

        private fun unregisterCallback(context: Context,
                                       callback: ConfigurationCallback
        ) {
            synchronized(this) {
                // Removing an observer that is not in the list returns false, so unregistering is
                // not triggered.
                if (callbacks.remove(callback) && callbacks.isEmpty()) {
                    BlurLog.info("ConfigurationObserver", "[unregisterCallback] unregister component callback")
                    context.unregisterComponentCallbacks(componentCallbacks)
                }
            }
        }
    }
}
