// Stand-in for the maker's live-photo decoder PathSource: a file path a reader opens.
package com.oplus.gallery.olive_decoder.source

import java.io.File
import java.io.FileInputStream
import java.io.InputStream

class PathSource(val path: String) {
    fun exists(): Boolean = File(path).isFile

    fun openStream(): InputStream = FileInputStream(path)
}
