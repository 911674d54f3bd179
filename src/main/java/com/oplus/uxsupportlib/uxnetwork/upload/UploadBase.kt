package com.oplus.uxsupportlib.uxnetwork.upload

import com.oplus.uxsupportlib.uxnetwork.Endpoint

/**
 * The protected constructor means only subclasses create instances; method and url start as null
 * in Endpoint.
 */
abstract class UploadBase protected constructor() : Endpoint(method = null, url = null) {

    companion object
}
