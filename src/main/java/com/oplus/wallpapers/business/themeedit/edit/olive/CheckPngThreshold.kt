/*
 * Debug helpers that work on a testOriginal folder at the external storage root. One copies every
 * file whose name contains a given text into another folder there. The other logs one 500-entry
 * page of that folder's file names.
 */
package com.oplus.wallpapers.business.themeedit.edit.olive

import android.annotation.SuppressLint
import android.content.Context
import android.os.Environment
import com.oplus.aiunit.vision.DebugLog
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

object CheckPngThreshold {
    /**
     * Copies in 1024-byte chunks and writes only the bytes each read returned. use closes both
     * streams even if a read or write throws, and an existing destination file is overwritten.
     */
    private fun copyFile(source: File, destination: File) {
        FileInputStream(source).use { input ->
            FileOutputStream(destination).use { output ->
                val buffer = ByteArray(1024)
                var length: Int
                while (input.read(buffer).also { length = it } != -1) {
                    output.write(buffer, 0, length)
                }
            }
        }
    }

   // 根据规则复制文件
    private fun copyFilesByRule(finaName:String,targetDirName:String) {
        val sourceDir = File(Environment.getExternalStorageDirectory(), "testOriginal")
        val targetDir = File(Environment.getExternalStorageDirectory(),targetDirName)

        // 确保目标目录存在
        if (!targetDir.exists()) {
            targetDir.mkdirs()
        }
        if (sourceDir.exists() && sourceDir.isDirectory) {
            val files = sourceDir.listFiles()
            // listFiles returns null on an I/O error, in which case nothing is copied. Matching is
            // a case-sensitive substring test, and a failed copy is logged while the loop goes on.
            files?.forEach { file ->
                if (file.isFile && file.name.contains(finaName) ) {
                    val targetFile = File(targetDir, file.name)
                    try {
                        copyFile(file, targetFile)
                        DebugLog.i("hm test", "Copied: ${file.name} to ${targetFile.absolutePath}")
                    } catch (e: IOException) {
                        DebugLog.i("hm test", "Failed to copy: ${file.name} e=$e")
                    }
                }
            }
        } else {
            DebugLog.i("hm test", "Source directory does not exist or is not a directory")
        }
    }
    @SuppressLint("SdCardPath")
    suspend fun listFilesInDirectory(context: Context, index: Int) {

        // The leading slash still names the same testOriginal folder under the storage root,
        // because File joins it as a child path.
        val directory = File(Environment.getExternalStorageDirectory(), "/testOriginal")
        val failList= mutableListOf<String>()
        val passList= mutableListOf<String>()
            if (directory.exists() && directory.isDirectory) {
                val files = directory.listFiles()

            // The page index is 1-based: index 1 logs entries 0 to 499, index 2 logs 500 to 999,
            // and index 0 or below gives an empty range. listFiles has no set order, so a page may
            // differ between runs.
            val startIndex = maxOf(0, (index - 1) * 500)
            val endIndex = index * 500
                var curIndex = 0
                files?.forEach { file ->
                        if (curIndex >= startIndex && curIndex < endIndex ){
                            DebugLog.d("hm test","File: ${file.name} curIndex=$curIndex")
                            DebugLog.d("hm test","File path: ${file.absolutePath}")
                        }
                    curIndex++
                    }


                passList.forEach {
                    DebugLog.d("hm test","passList $it ")
                }
                failList.forEach {
                    DebugLog.d("hm test","failList $it ")
                }
            } else {
                DebugLog.i("hm test ", "CheckPngThreshold Directory does not exist or is not a directory")
            }

    }
}
