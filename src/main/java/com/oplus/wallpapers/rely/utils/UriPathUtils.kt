package com.oplus.wallpapers.rely.utils

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log
import java.io.File

/**
 * A utility class for obtaining file paths from Uri objects.
 */
object UriPathUtils {

    const val SCHEME_CONTENT = "content://"
    const val TAG = "UriUtils"
    const val QUALITY = 100
    const val HUMANITIES_ACTION = "oaps://theme/page?key=12750&p=%2Fcard%2Ftheme%2Fpage%2F12750&enterId=12345"

    @JvmStatic
    private fun getFileSizeAlternative(context: Context, uri: Uri): Long? {
        // Method 1: Get size from InputStream
        try {
            // A null stream returns null at once, without trying the descriptor. The size is the
            // stream's available() count, returned inside use, so the stream is closed first.
            val inputStream = context.contentResolver.openInputStream(uri) ?: return null
            inputStream.use {
                return it.available().toLong()
            }
        } catch (e: Exception) {
            LogUtils.logError(TAG, "getFileSizeAlternative error=$e")
        }

        // Method 2: Get size from file descriptor
        try {
            // Reached only when opening or reading the stream threw. statSize is -1 when the
            // descriptor has no known size.
            context.contentResolver.openFileDescriptor(uri, "r")?.use { fd ->
                return fd.statSize
            }
        } catch (e: Exception) {
            LogUtils.logError(TAG, "openFileDescriptor fail, e=$e")
        }
        return null
    }

    @JvmStatic
    fun getFileSize(context: Context, fileInput: String): Long? {
        var fileSize: Long? = null

        try {
            when {
                fileInput.startsWith(SCHEME_CONTENT) -> {
                    val uri = Uri.parse(fileInput)
                    context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                            // An empty cursor leaves fileSize null. A missing SIZE column switches
                            // to reading the content itself.
                            fileSize = if (sizeIndex != -1) {
                                cursor.getLong(sizeIndex)
                            } else {
                                getFileSizeAlternative(context, uri)
                            }
                        }
                    }
                }
                fileInput.startsWith("file://") -> {
                    val filePath = fileInput.substring(7)
                    val file = File(filePath)
                    fileSize = file.length()
                }
                else -> {
                    // Treat as a regular file path
                    val file = File(fileInput)
                    // File.length returns 0 for a missing file, so a bad path gives 0, not null.
                    fileSize = file.length()
                }
            }

            LogUtils.logDebug(TAG, "getFileSizeFromUri, size=$fileSize, uri=$fileInput")
        } catch (e: Exception) {
            // Any exception, such as a provider refusing the query, retries through
            // getFileSizeAlternative with the input parsed as a Uri.
            LogUtils.logWarning(TAG, "getFileSizeFromUri error=$e")
            // Fallback if the primary lookup fails
            fileSize = getFileSizeAlternative(context, Uri.parse(fileInput))
        }

        return fileSize
    }

    @JvmStatic
    fun getDataPath(context: Context, uri: Uri): String? {
        // Returns null when the query gives no cursor, no row, or no DATA column; only the first
        // row is read.
        return context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                if (columnIndex >= 0) {
                    cursor.getString(columnIndex)
                } else {
                    null
                }
            } else {
                null
            }
        }
    }

    /**
     * Document providers are told apart by authority alone.
     */
    private fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    private fun isExternalStorageDocument(uri: Uri): Boolean {
        return "com.android.externalstorage.documents" == uri.authority
    }

    private fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }

    private fun queryDataColumn(
        context: Context,
        uri: Uri,
        selection: String?,
        selectionArgs: Array<String>?
    ): String? {
        var cursor: Cursor? = null
        val projection = arrayOf(MediaStore.Files.FileColumns.DATA)

        try {
            cursor = context.contentResolver.query(uri, projection, selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the result has no
                // DATA column; the finally block still closes the cursor.
                val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)
                return cursor.getString(columnIndex)
            }
        } finally {
            cursor?.close()
        }
        return null
    }

    @JvmStatic
    fun hasUriScheme(uriString: String?): Boolean {
        return uriString?.let {
            Uri.parse(it).scheme?.isNotEmpty() == true
        } ?: false
    }

    fun getFilePathByUri(context: Context, uri: Uri): String? {
        if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            // Handle content scheme
            LogUtils.logDebug(TAG, "getFilePathByUri: isDocumentUri = ${DocumentsContract.isDocumentUri(context, uri)}")
            // Content URIs that are not documents, such as MediaStore row URIs, are read directly
            // through getDataPath.
            return if (!DocumentsContract.isDocumentUri(context, uri)) {
                // Query in the fallback method
                getDataPath(context, uri)

            } else {
                // Handle Document Type
                if (isExternalStorageDocument(uri)) {
                    // 这里得到的documentId不是一个文件路径，所以需要解码转换成可读的文件路径
                    val docId = DocumentsContract.getDocumentId(uri)
                    // An id like "primary:Pictures/a.jpg" splits into the type "primary" and a
                    // relative path, giving the external storage directory plus "/Pictures/a.jpg".
                    // Any other volume type returns null.
                    val split = docId.split(":").toTypedArray()
                    val type = split[0]
                    if ("primary".equals(type, ignoreCase = true)) {
                        Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                    } else {
                        // 如果是SD卡，就不是primary，走这里，这里暂时没处理。
                        null
                    }
                } else if (isDownloadsDocument(uri)) {
                    val id = DocumentsContract.getDocumentId(uri)
                    // The downloads document id must parse as a Long. Otherwise
                    // no path is resolved and null is returned.
                    val contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), id.toLongOrNull() ?: return null
                    )
                    // The numeric id is appended to the public downloads URI, and that row's DATA
                    // column is returned.
                    queryDataColumn(context, contentUri, null, null)
                } else if (isMediaDocument(uri)) {
                    val docId = DocumentsContract.getDocumentId(uri)
                    // An id like "image:42" picks the images collection and queries the row whose
                    // _id is 42. A type other than image, video or audio is logged and gives null.
                    val split = docId.split(":").toTypedArray()
                    val type = split[0]
                    val contentUri = when (type) {
                        "image" -> {
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        }
                        "video" -> {
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        }
                        "audio" -> {
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        }
                        else -> null // 处理其他类型
                    }
                    contentUri?.let {
                        // first params MediaStore.MediaColumns._ID, 这里不应该写文件的name
                        queryDataColumn(context, contentUri, "_id=?", arrayOf(split[1]))
                    } ?: run {
                        Log.e(TAG, "getFilePathByUri fail. contentUri is null")
                        null
                    }
                } else {
                    Log.e(TAG, "getFilePathByUri fail. uri.authority = ${uri.authority}")
                    null
                }
            }
        } else if (ContentResolver.SCHEME_FILE == uri.scheme) {
            // Handle file scheme
            return uri.path
        }
        // Schemes other than content and file, including a missing scheme, return null.
        return null
    }
}
