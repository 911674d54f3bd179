package com.oplus.aiunit.aikit.base.request

open class BaseRequest {
    /**
     * Used as the key for tracking this request, so it should be unique among live requests.
     */
    var requestId = ""

    /** Request timeout.  */
    var timeout = 30000

    /** Extra data attached to the request.  */
    var extension: Map<String, Any>? = null
}
