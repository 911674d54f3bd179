/*
 * Small file helpers: a length lookup that never throws for a missing path, and a stream copy that
 * closes both streams.
 */
package com.oplus.gallery.olive_editor.utils

import java.io.File
import java.io.InputStream
import java.io.OutputStream

object FileUtils {
    const val BUFFER_SIZE = 2048
    @JvmStatic
    fun fileLength(path: String): Long = File(path).run {
        // A missing path, a directory and an empty file all give 0.
        if (exists() && isFile) {
            length()
        } else 0L
    }

    @JvmStatic
    fun copyStream(outputStream: OutputStream, inputStream: InputStream): Boolean {
        // Both streams are closed on return or on an exception; the result is true whenever no
        // exception escapes.
        outputStream.use { output ->
            inputStream.use { input ->
                input.copyTo(output)
            }
        }
        return true
    }
}
