/*
 * Closes a Closeable, swallowing any IOException.
 */
package com.oplus.uxsupportlib.uxnetwork.internal.util

import java.io.Closeable
import java.io.IOException

/**
 * Close a closeable without an exception.
 */
internal fun Closeable.closeQuietly(
    tag: String,
    logger: UxLogger?,
) {

    try {
        this.close()
    } catch (exception: IOException) {
        // Only IOException is caught, so other exceptions still propagate; with a null logger the
        // failure goes unrecorded.
        logger?.debug(tag = tag, message = "Close io error", throwable = exception)
    }

}
