/*
 * Gives every Config subclass the same way to serialize to JSON and parse from JSON with Gson.
 * Each call builds a new Gson, and an optional callback can configure the GsonBuilder first, for
 * example to register one of the type adapters. Failures are logged and returned as null instead
 * of thrown.
 */
package com.oplus.keyguard.config

import android.util.Log
import com.google.gson.GsonBuilder

open class Config

/**
 * The multiplier that hashCode overrides use to combine their fields.
 */
internal const val HASH_EFFECTIVE_CODE = 31

/**
 * A null receiver is still passed to Gson, which returns the text "null" instead of failing.
 */
fun Config?.toJsonString(jsonStringBuilder: ((GsonBuilder) -> Unit)? = null): String? {

    // The callback runs before create(), so any adapters it registers apply to this conversion.
    return runCatching {
        val gsonBuilder = GsonBuilder().also {
            jsonStringBuilder?.invoke(it)
        }
        val gson = gsonBuilder.create()
        gson.toJson(this)
    }.onFailure {
        Log.e(this?.javaClass?.simpleName ?: "Config", "toJsonString: To json fail!", it)
    }.getOrNull()
}

/**
 * Parses [jsonString] into an instance of this class.
 * Returns null when [jsonString] is null or empty or parsing fails.
 */
fun <T : Config> Class<T>.fromJsonString(
    jsonString: String?,
    configObjectBuilder: ((GsonBuilder) -> Unit)? = null,
): T? {

    var result: T? = null
    if (!jsonString.isNullOrEmpty()) {
        runCatching {
            val gsonBuilder = GsonBuilder().also {
                configObjectBuilder?.invoke(it)
            }
            val gson = gsonBuilder.create()
            gson.fromJson(jsonString, this)
        }.onFailure {
            // The log tag is the simple name of the target class.
            Log.e(simpleName, "fromJsonString: From json fail!", it)
        }.onSuccess {
            result = it
        }
    }
    return result
}
