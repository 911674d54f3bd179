/*
 * Gives the app's wallpaper directories and runs the checks made around writing files into them.
 * Each directory getter calls mkdirs every time, so callers can write straight into the returned
 * File. Callers can check free space with checkSpace and the location with isPathValid before
 * writing. saveBitmap only prepares the parent directories and then writes the PNG.
 */
package com.oplus.wallpapers.rely.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.webkit.MimeTypeMap
import com.oplus.wallpapers.rely.AbsWallpapersApp
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/** Where the app keeps its wallpaper files, and the checks made before writing or deleting them. */
object BitmapFileUtils {

    private const val TAG = "BitmapFileUtils"
    private const val DIR_TEMP = "temp"
    private const val DIR_BITMAP = "bitmap"
    private const val DIR_VIDEO = "video"
    /**
     * PNG is lossless, so compress ignores this quality; it would only matter for a lossy format.
     */
    private const val QUALITY_FULL = 100
    /** Below this much free space no new wallpaper file is written. */
    private const val MIN_FREE_SPACE_BYTES = 50L * 1024 * 1024

    /** The app cache directory (external when there is one). */
    @JvmStatic
    fun getCacheDir(): File = File(AbsWallpapersApp.existingCacheDir ?: AbsWallpapersApp.appContext.cacheDir.absolutePath)

    /**
     * mkdirs returns false when the directory already exists, and that result is ignored, so
     * creation failures are not reported here.
     */
    @JvmStatic
    fun getTempDir(): File = File(getCacheDir(), DIR_TEMP).also { it.mkdirs() }

    @JvmStatic
    fun getBitmapDir(context: Context): File = File(context.filesDir, DIR_BITMAP).also { it.mkdirs() }

    @JvmStatic
    fun getVideoDir(context: Context): File = File(context.filesDir, DIR_VIDEO).also { it.mkdirs() }

    /** A new empty file in the temp directory for a resource being downloaded. */
    @JvmStatic
    fun createTempResourceDownloadFile(context: Context): File =
        File.createTempFile("res_", ".tmp", File(context.cacheDir, DIR_TEMP).also { it.mkdirs() })

    /** Makes the parent directories of the file, so the caller can create it. */
    @JvmStatic
    fun prepareFile(file: File): Boolean {
        val parent = file.parentFile ?: return false
        // isDirectory is checked first because mkdirs returns false for an existing directory. A
        // file with no parent, such as a bare relative name, gives false.
        return parent.isDirectory || parent.mkdirs()
    }

    @JvmStatic
    fun ensureDirectory(context: Context, path: String): Boolean {
        val dir = File(path)
        return dir.isDirectory || dir.mkdirs()
    }

    /** The extension without the dot, from the content type of a content uri or else the name. */
    @JvmStatic
    fun getFileExtension(context: Context, path: String): String {
        val uri = Uri.parse(path)
        if (uri.scheme == "content") {
            val type = context.contentResolver.getType(uri)
            // For content uris the MIME type from the resolver decides, so image/png gives png. A
            // type with no known extension falls through to the name.
            MimeTypeMap.getSingleton().getExtensionFromMimeType(type)?.let { return it }
        }
        val name = uri.lastPathSegment ?: path
        // With no dot, the empty default is returned, so "photo" gives "" and "a.b.jpg" gives
        // "jpg".
        return name.substringAfterLast('.', "")
    }

    /** 1 when the data partition has room for another wallpaper file, 0 when it has not. */
    @JvmStatic
    fun checkSpace(context: Context, usage: String): Int {
        val free = context.filesDir.usableSpace
        // The limit is 50 MiB, which is 52,428,800 bytes. usableSpace counts only what this app
        // may write, so with 40 MiB usable this returns 0.
        if (free < MIN_FREE_SPACE_BYTES) {
            LogUtils.w(TAG, "checkSpace $usage: only $free bytes free")
            return 0
        }
        return 1
    }

    /** Whether the file decodes as an image with a size. */
    @JvmStatic
    fun isBitmapFileValid(context: Context, path: String): Boolean {
        // inJustDecodeBounds reads only the header into options, so no pixel memory is taken and
        // decodeFile returns null whatever happens.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        // When the file is missing or can't be decoded, the decoder sets outWidth to -1, so the
        // check fails.
        return options.outWidth > 0 && options.outHeight > 0
    }

    /** Whether the path lies inside one of the app's own directories. */
    @JvmStatic
    fun isPathValid(context: Context, path: String): Boolean {
        val target = try {
            // canonicalPath resolves ".." and symbolic links, so a path such as files/../../other
            // is judged by where it really points.
            File(path).canonicalPath
        } catch (e: IOException) {
            return false
        }
        // The external directories are null when no external storage is available, and
        // listOfNotNull drops them.
        val roots = listOfNotNull(context.filesDir, context.cacheDir, context.externalCacheDir,
            context.getExternalFilesDir(null))
        // Adding the separator stops a sibling such as files2 from matching the files root, and
        // the root directory itself does not count as inside.
        return roots.any { target.startsWith(it.canonicalPath + File.separator) }
    }

    /** Writes the bitmap as PNG to the path; false when it cannot be written. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, path: String): Boolean {
        val file = File(path)
        prepareFile(file)
        return try {
            // use closes the stream even if compress throws. The value returned is compress's own
            // success flag.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, QUALITY_FULL, it) }
        } catch (e: IOException) {
            LogUtils.e(TAG, "saveBitmap $path failed", e)
            false
        }
    }
}
