package com.oplus.wallpapers.rely.utils

import android.content.Context
import java.io.File

/** Removal of the app's own directories. */
object DirectoryUtils {
    /** Deletes the directory with everything in it; true when nothing of it is left. */
    @JvmStatic
    fun deleteDirectory(context: Context, path: String): Boolean = File(path).deleteRecursively()
}
