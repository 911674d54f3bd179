/*
 * The last mode also truncates the file when it is opened, so earlier content is discarded.
 */
package com.oplus.gallery.foundation.fileaccess.extension

/**
 * How a file is opened; mode is the string ContentResolver.openFileDescriptor takes.
 */
enum class OpenFileMode(val mode: String) {
    MODE_READ("r"),
    MODE_READ_AND_WRITE("rw"),
    MODE_READ_AND_WRITE_AND_TRUNC("rwt")
}
