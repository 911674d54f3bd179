/*
 * Abstract upload endpoint that passes its URL up with a null name, while subclasses supply the
 * text name-value fields and the file tasks to send.
 */
package com.oplus.uxsupportlib.uxnetwork.upload

import com.oplus.uxsupportlib.uxnetwork.Endpoint
import com.oplus.uxsupportlib.uxnetwork.internal.upload.UploadCallback

abstract class UploadBase protected constructor(url: String) : Endpoint(url = url, name = null) {
    abstract val contents: List<UploadCallback.NameValue<String>>
    abstract val files: List<UploadTaskBase>

    companion object
}
