/*
 * Adapts one Gson instance to Converter.Factory. Outgoing values are serialized into JSON request
 * bodies, and incoming response strings are parsed into the requested Type. forClass ignores its
 * argument, so every class gets the same request converter.
 */
package com.oplus.uxsupportlib.uxnetwork.internal.converter

import com.google.gson.Gson
import java.lang.reflect.Type
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

internal class GsonConverterFactory(private val mGson: Gson) : Converter.Factory {
    override fun forClass(fromClass: Class<*>): Converter<Any?, RequestBody> {
        return GsonRequestConverter(mGson)
    }

    override fun forType(toType: Type): Converter<String, *> {
        return GsonResponseConverter(mGson, toType)
    }

    private class GsonResponseConverter(private val mGson: Gson, private val mTypeOfT: Type) :
        Converter<String, Any?> {
        override fun convert(from: String): Any? {
            // Gson returns null for an empty input string, which is why the result type is
            // nullable.
            return mGson.fromJson(from, mTypeOfT)
        }

    }

    private class GsonRequestConverter(private val mGson: Gson) : Converter<Any?, RequestBody> {
        override fun convert(value: Any?): RequestBody? {
            // A null value serializes to the JSON literal null rather than to an empty body.
            val body = mGson.toJson(value)
            return body.toRequestBody("application/json".toMediaType())
        }
    }
}
