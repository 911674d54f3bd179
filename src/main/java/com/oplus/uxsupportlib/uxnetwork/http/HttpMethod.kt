/*
 * Describes how a request body is sent; JSON is the only variant.
 */
package com.oplus.uxsupportlib.uxnetwork.http

sealed class HttpMethod {
    class JsonMethod(val contentType : String?,
                     val charset : String?,
                     val jsonObject : Any?) : HttpMethod()
}
