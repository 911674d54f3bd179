/*
 * Describes an intent in the configuration and turns it into an Intent. toIntent starts from a
 * copy of the given intent or an empty one. It then overlays action, package, component, extras
 * and flags, each only when the configured value is present. All fields are null until filled from
 * outside.
 */
package com.oplus.wallpapers.business.personalize.bean

import android.content.ComponentName
import android.content.Intent
import androidx.annotation.Keep

@Keep
class UxIntentEntity {

    companion object {
        private const val NUM_RADIUX = 16
    }

    var action: String? = null
        private set
    var packageName: String? = null
        private set
    var className: String? = null
        private set
    var flags: String? = null
        private set
    var extra: Map<String, Any>? = null
        private set

    fun toIntent(originIntent: Intent?): Intent {
        // Copying leaves the caller's intent unchanged.
        val result = originIntent?.let { Intent(it) } ?: Intent()
        if (!action.isNullOrEmpty()) {
            result.action = action!!
        }
        if (!packageName.isNullOrEmpty()) {
            result.setPackage(packageName!!)
        }
        // A component is set only when both package and class are given; a class name alone is
        // ignored.
        if (!packageName.isNullOrEmpty() && !className.isNullOrEmpty()) {
            result.component = ComponentName(packageName!!, className!!)
        }
        if (!extra.isNullOrEmpty()) {
            for ((key, value) in extra!!) {
                // Only these six value types are accepted; any other type throws, so one
                // unsupported extra fails the whole conversion.
                when (value) {
                    is String -> result.putExtra(key, value as String)
                    is Int -> result.putExtra(key, value as Int)
                    is Long -> result.putExtra(key, value as Long)
                    is Float -> result.putExtra(key, value as Float)
                    is Double -> result.putExtra(key, value as Double)
                    is Boolean -> result.putExtra(key, value as Boolean)
                    else -> throw RuntimeException("cannot support extra " + value.javaClass.simpleName)
                }
            }
        }
        if (!flags.isNullOrEmpty()) {
            // Flags are parsed as hexadecimal, so "10000000" becomes 268435456, and they replace
            // any flags copied from the original intent. Text that is not hex, or exceeds Int
            // range such as "80000000", throws NumberFormatException.
            result.flags = flags!!.toInt(NUM_RADIUX)
        }
        return result
    }
}
