/*
 * Describes an HTTP call as a URL, a body method, headers and an optional response type. Because
 * the constructor is private, a request can only be made through the builder. The builder collects
 * the URL, JSON body and headers, and build passes them on once a method has been set.
 */
package com.oplus.uxsupportlib.uxnetwork.http

import com.oplus.uxsupportlib.uxnetwork.Endpoint
import java.lang.reflect.Type

class HttpRequest private constructor(
    name : String?,
    url : String,
    responseType : Type?,
    method : HttpMethod,
    headersMap: Map<String, String>) : Endpoint(url, name) {
    companion object {

        /**
         * Starts with a null response type, and no Builder method sets one.
         */
        fun builder() : Builder {
            return BuilderImpl(null)
        }
    }
    val responseType = responseType
    val method = method
    /**
     * Each read returns a new mutable copy, so edits to it never reach the request.
     */
    val headers : MutableMap<String, String>
        get()  = headersMap.toMutableMap()
    private val headersMap = headersMap

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("HttpRequest{")
        sb.append("responseType=$responseType")
        sb.append(", method=$method")
        sb.append(", url=$url")
        if (headersMap.isNotEmpty()) {
            sb.append(", headers=[")
            // Puts a comma before every header except the first, for example a=1, b=2.
            var first = true
            for ((headerName, headerValue) in headersMap) {
                if (first) {
                    first = false
                } else {
                    sb.append(", ")
                }
                sb.append("$headerName=$headerValue")
            }
            sb.append("]")
        }
        sb.append("}")
        return sb.toString()
    }
    interface Builder {

        fun setUrl(url: String): Builder

        fun setJsonBody(jsonObject: Any): Builder

        fun addHeaders(headers: Map<String, String>): Builder

        fun build(): HttpRequest
    }

    private class BuilderImpl(private val responseType: Type?) : Builder{
        /**
         * Never assigned here, so requests built this way have a null name.
         */
        private var name : String? = null
        private var method : HttpMethod? = null
        private var url : String = ""
        private val headers : HashMap<String, String> = HashMap<String, String>()

        override fun setUrl(url: String) : BuilderImpl {
            this.url = url
            return this
        }

        override fun setJsonBody(jsonObject: Any): BuilderImpl {
            this.method = HttpMethod.JsonMethod(null, null, jsonObject)
            return this
        }

        override fun addHeaders(headers: Map<String, String>): BuilderImpl {
            // If a key was already added, the later value overwrites it.
            for((name, header) in headers) {
                this.headers[name] = header
            }
            return this
        }
        override fun build( ) : HttpRequest {
            // Throws IllegalArgumentException when setJsonBody was never called.
            require(method != null) {
                "Must set a method"
            }
            return HttpRequest(name, url, responseType, method!!, headers)
        }
    }


}
