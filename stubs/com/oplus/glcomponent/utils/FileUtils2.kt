// Stand-in for the maker's GL library class FileUtils2: reads a text file from a path or from the class path.
package com.oplus.glcomponent.utils

import java.io.File
import java.io.FileNotFoundException

object FileUtils2 {
    @JvmStatic
    fun readText(path: String): String {
        val file = File(path)
        if (file.isFile) return file.readText()
        val stream = FileUtils2::class.java.classLoader?.getResourceAsStream(path)
            ?: FileUtils2::class.java.classLoader?.getResourceAsStream("assets/$path")
            ?: throw FileNotFoundException(path)
        return stream.bufferedReader().use { it.readText() }
    }
}
