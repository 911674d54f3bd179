// Stand-in for the network library's converter interface: turns a request object into a body and a response string into an object (GsonConverterFactory implements it).
package com.oplus.uxsupportlib.uxnetwork.internal.converter

import java.lang.reflect.Type
import okhttp3.RequestBody

internal interface Converter<in F, out T> {
    fun convert(value: F): T?

    interface Factory {
        fun forClass(fromClass: Class<*>): Converter<Any?, RequestBody>

        fun forType(toType: Type): Converter<String, *>
    }
}
