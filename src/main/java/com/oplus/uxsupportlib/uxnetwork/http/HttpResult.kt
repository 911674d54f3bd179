/*
 * Wraps the outcome of an HTTP call as data, an error or a loading marker.
 */
package com.oplus.uxsupportlib.uxnetwork.http

sealed class HttpResult {
    class Success(data: Any?) : HttpResult(){
        val data = data
        override fun equals(other: Any?): Boolean {
            if(this === other) return true
            if(other !is HttpResult.Success) return false
            if(data != other.data) return false
            return true
        }

        override fun hashCode(): Int {
            // Kotlin's hashCode on nullable data returns 0 for null rather than throwing.
            return data.hashCode()
        }

        override fun toString(): String {
            return "Success(data=$data)"
        }
    }
    class Error(throwable: Throwable) : HttpResult() {
        val error = throwable
        override fun equals(other: Any?): Boolean {
            if(this === other) return true
            if(other !is HttpResult.Error) return false
            // Throwable keeps identity equals, so unless a subclass overrides it, two Errors match
            // only when they wrap the same instance.
            if(error != other.error) return false
            return true
        }

        override fun hashCode(): Int {
            return error.hashCode()
        }

        override fun toString(): String {
            return "Error(throwable=$error)"
        }
    }
    /**
     * Has no equals override, so each Loading instance equals only itself.
     */
    class Loading : HttpResult()
}
