/*
 * Keeps file work for converted photos behind Boolean results, and saveBitmap turns an IOException
 * or a failed compress into false.
 */
package com.oplus.wallpapers.business.ai.aimanager.util

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 转换前照片的目录与文件操作：建目录、写图片、删目录。
 */
object ConvertStateDirs {

    fun createDir(path: String): Boolean {
        val dir = File(path)
        // An existing directory counts as success, while a plain file at path makes both checks
        // fail.
        return dir.isDirectory || dir.mkdirs()
    }

    /**
     * 把图片写到 [path]；写失败时删掉半成品文件并返回 false。
     */
    fun saveBitmap(bitmap: Bitmap, path: String, format: Bitmap.CompressFormat, quality: Int): Boolean {
        val file = File(path)
        file.parentFile?.let { if (!it.exists()) it.mkdirs() }
        return try {
            // use closes the stream first, so any delete in also runs on a closed file.
            FileOutputStream(file).use { out -> bitmap.compress(format, quality, out) }.also { ok ->
                if (!ok) file.delete()
            }
        } catch (e: IOException) {
            file.delete()
            false
        }
    }

    /**
     * A missing directory counts as deleted, so repeat calls return true.
     */
    fun deleteDir(dir: File): Boolean = !dir.exists() || dir.deleteRecursively()
}
