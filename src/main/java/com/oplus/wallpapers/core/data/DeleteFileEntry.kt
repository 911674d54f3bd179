/*
 * Holds a file together with a Long time, and equal fields make equal entries.
 */
package com.oplus.wallpapers.core.data

import java.io.File

internal data class DeleteFileEntry(
    val file: File,
    val time: Long
)
