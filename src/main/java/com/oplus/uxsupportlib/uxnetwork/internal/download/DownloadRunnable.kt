/*
 * Runs one file download on the calling thread. run() calls download(), which sends a full or
 * byte-range GET through FileDownloadApi and checks the response code and body.
 * writeResponseBody() then opens the target file, and copyStream() copies the body into it.
 * Progress lives in a private TaskInfo built from the DownloadInfo; its status, downloadedBytes
 * and totalBytes change in place and are handed to the subclass callbacks. The subclass's
 * isStopped() is polled before the request, before writing and after each buffer. A stop ends the
 * work with no further callback from this class.
 */
package com.oplus.uxsupportlib.uxnetwork.internal.download

import com.oplus.uxsupportlib.uxnetwork.internal.api.FileDownloadApi
import com.oplus.uxsupportlib.uxnetwork.internal.util.closeQuietly
import com.oplus.uxsupportlib.uxnetwork.internal.util.UxLogger
import okhttp3.ResponseBody
import retrofit2.Call
import java.io.File
import java.io.FileDescriptor
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.io.SyncFailedException

/**
 * @description: Download network work.
 */
internal abstract class DownloadRunnable(mApiService: FileDownloadApi, downloadInfo: DownloadInfo,
                                         mLogUtils: UxLogger) : Runnable {

    companion object {
        private const val TAG = "DownloadRunnable"
    }

    private val apiService: FileDownloadApi = mApiService

    private val task = TaskInfo(downloadInfo)

    private val logUtils: UxLogger = mLogUtils

    /**
     * A range request asks for everything from the first byte not yet saved, so downloadedBytes =
     * 500 gives the header "bytes=500-"; otherwise a plain GET fetches the whole file. The !!
     * turns a null Call from the API into a NullPointerException, which download() catches as a
     * RuntimeException.
     */
    private fun createCall(task: TaskInfo, rangeRequest: Boolean): Call<ResponseBody> {
        return if (rangeRequest) {
            apiService.downloadRange(task.url, "bytes=${task.downloadedBytes}-")!!
        } else {
            apiService.downloadFile(task.url)!!
        }
    }

    private fun download() {
        if (isStopped(task, null)) return

        try {
            // Resume only when some bytes are already saved and the task allows partial download;
            // a fresh task with 0 bytes always requests the whole file.
            val rangeRequest = task.downloadedBytes > 0 && task.resumable

            task.status = 2
            onStart(task)

            val response = createCall(task, rangeRequest).execute()
            val body = response.body()
            // A 200 to a range request carries the whole file from byte 0; writing it at the saved
            // offset would duplicate data, so the task fails with 1004 before anything is written.
            if (rangeRequest && response.code() == 200) {
                logUtils.debug(TAG, "Want a HTTP RANGE but a HTTP OK. Task: ${task.id}."
                        , "Url: ${task.url}. ErrorBody: ${response.errorBody()?.string()}")
                // Remote server does not support partial download.
                task.status = 1004
                onFailure(task, "Want a HTTP RANGE but a HTTP OK")
                return
            }
            // An unexpected code (not 206 for a range request, not 200 otherwise) is stored as the
            // task status itself, so a 404 leaves status 404.
            if ((rangeRequest && response.code() != 206)
                    || (!rangeRequest && response.code() != 200)) {
                logUtils.debug(TAG, "Unsuccessful response. Code: ${response.code()}. Task: ${task.id}."
                        , " Url: ${task.url}. ErrorBody: ${response.errorBody()?.string()}")
                task.status = response.code()
                onFailure(task, "Unsuccessful response")
                return
            }
            if (body == null) {
                logUtils.debug(TAG, "Empty response. Task: ${task.id}", " Url: ${task.url}")
                task.status = 1002
                onFailure(task, "Empty response")
                return
            }
            writeResponseBody(rangeRequest, body)
        } catch (e: IOException) {
            logUtils.warn(TAG, "Fail to talk to service. Task: ${task.id}", " Url: ${task.url}", e)
            task.status = 1001
            onFailure(task, "Fail to talk to service")
        } catch (e: RuntimeException) {
            logUtils.error(TAG, "Fail to send request. Task: ${task.id}", " Url: ${task.url}", e)
            task.status = 1001
            onFailure(task, "Fail to send request")
        }
    }

    @Throws(IOException::class)
    private fun writeResponseBody(rangeRequest: Boolean, body: ResponseBody) {
        if (isStopped(task, null)) return
        // A full download restarts the counters from the body: downloadedBytes goes to 0 and
        // totalBytes to the Content-Length. A range request keeps the saved totalBytes, because
        // the body length then counts only the remaining bytes.
        if (!rangeRequest) {
            task.downloadedBytes = 0L
            task.totalBytes = body.contentLength()
        }
        if (task.totalBytes == 0L) {
            logUtils.debug(TAG, "Empty file from network. Task: ${task.id}", " Url: ${task.url}")
            task.status = 1002
            onFailure(task, "Empty file from network")
            return
        }

        val file = File(task.path)
        // Resuming needs the saved bytes to be on disk. With downloadedBytes 500 and a 400-byte
        // file, seeking to 500 would leave a gap, so the task fails with 1003.
        if (rangeRequest && task.downloadedBytes > file.length()) {
            logUtils.debug(TAG, "Local file length ${file.length()} is smaller " +
                    "than downloaded byte ${task.downloadedBytes}.Task: ${task.id}. " +
                    "Local file: ${file.path}")
            task.status = 1003
            onFailure(task, "Illegal local file length for resume.")
            return
        }

        var randomAccessFile: RandomAccessFile? = null
        var fd: FileDescriptor? = null
        var inputStream: InputStream? = null
        try {
            // The stream is taken before the file is opened, so the finally block closes it even
            // when opening fails.
            inputStream = body.byteStream()
            try {
                randomAccessFile = RandomAccessFile(file, "rw")
                fd = randomAccessFile.fd
                if (rangeRequest) {
                    // Writes start at the saved offset; on a full download the file is emptied
                    // first and they start at zero.
                    randomAccessFile.seek(task.downloadedBytes)
                } else {
                    randomAccessFile.setLength(0L)
                }
            } catch (e: FileNotFoundException) {
                logUtils.warn(TAG, "Find no file: ${task.path}. Task: ${task.id}", null, e)
                task.status = 1003
                onFailure(task, "Find no target file")
            } catch (e: SecurityException) {
                logUtils.warn(TAG, "Fail to open file: ${task.path}", null, e)
                task.status = 1003
                onFailure(task, "Fail to open file")
            }

            if (randomAccessFile == null || fd == null) return

            copyStream(inputStream, randomAccessFile, fd)
        } finally {
            // Syncing before closing flushes the written bytes whether the copy finished, stopped
            // or failed; a SyncFailedException from sync goes up to download().
            if (fd != null) fd.sync()
            if (inputStream != null) inputStream.closeQuietly(TAG, logUtils)
            if (randomAccessFile != null) randomAccessFile.closeQuietly(TAG, logUtils)
        }
    }

    /**
     * Copies the response stream into the target file until the stream ends or the task is stopped.
     */
    @Throws(SyncFailedException::class)
    private fun copyStream(inputStream: InputStream, randomAccessFile: RandomAccessFile,
                           fd: FileDescriptor) {
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        var bytesRead: Int
        // Checked once before the first read, so a stop requested while the file was being opened
        // skips the copy.
        var stopped = isStopped(task, fd)

        while (true) {
            if (stopped) return

            bytesRead = try {
                inputStream.read(buffer)
            } catch (e: IOException) {
                logUtils.warn(TAG, "Fail to read stream from response. Task: ${task.id}.",
                    " Url: ${task.url}", e)
                task.status = 1002
                onFailure(task, "Fail to read stream from response. Task: ${task.id}")
                return
            }

            // Only the end of the stream (-1) leads to the length comparison below; read and write
            // errors return early with their own status.
            if (bytesRead == -1) {
                break
            }

            try {
                randomAccessFile.write(buffer, 0, bytesRead)
            } catch (e: IOException) {
                logUtils.warn(TAG, "Fail to write target file: ${task.path}", null, e)
                task.status = 1003
                onFailure(task, "Fail to write file")
                return
            }

            // The counter advances only after a successful write, so after a stop or failure
            // downloadedBytes points just past the last byte written at the offset.
            task.downloadedBytes += bytesRead
            onProgress(task, fd)
            // A stop returns without onComplete or onFailure and leaves downloadedBytes as the
            // point a later range request resumes from.
            stopped = isStopped(task, fd)
        }

        if (stopped) {
            return
        }

        // If totalBytes is 1000 but the stream ends after 900 bytes, the task fails with 1002; an
        // exact match sets status 5 and calls onComplete.
        if (task.downloadedBytes != task.totalBytes) {
            logUtils.debug(TAG, "Content length mismatch, found ${task.downloadedBytes} " +
                    "instead of ${task.totalBytes}. Task: ${task.id}."
                , " Url: ${task.url}")
            task.status = 1002
            onFailure(task, "Content length mismatch.")
        } else {
            logUtils.debug(TAG, "Download success. Task: ${task.id}.", " Url: ${task.url}.")
            task.status = 5
            onComplete(task)
        }
    }

    /**
     * The callback when the download is starting.
     *
     * @param task Current download task.
     */
    protected abstract fun onStart(task: TaskInfo)

    /**
     * The callback when the download is completed.
     *
     * @param task Current download task.
     */
    protected abstract fun onComplete(task: TaskInfo)

    /**
     * The callback when the download is on going .
     *
     * @param task Current download task.
     * @param descriptor Target file descriptor.
     */
    @Throws(SyncFailedException::class)
    protected abstract fun onProgress(task: TaskInfo, descriptor: FileDescriptor)

    /**
     * The callback when the download failed with an error.
     *
     * @param task Current download task.
     * @param errorMsg Error message.
     */
    protected abstract fun onFailure(task: TaskInfo, errorMsg: String)

    /**
     * Check whether need to stop the download task or not.
     *
     * @param task Current download task.
     * @param descriptor Target file descriptor.
     * @return Need stop or not.
     */
    protected abstract fun isStopped(task: TaskInfo, descriptor: FileDescriptor?): Boolean

    override fun run() {
        download()
    }

    /**
     * Working copy of the DownloadInfo: id, url, path and resumable stay fixed, while status,
     * downloadedBytes and totalBytes are rewritten during the download and read by the callbacks.
     */
    protected class TaskInfo(downloadInfo: DownloadInfo) {
        val id: Long = downloadInfo.id
        var status: Int = downloadInfo.status
        val url: String = downloadInfo.url
        val path: String = downloadInfo.localPath
        private val fileName: String? = downloadInfo.fileName
        var downloadedBytes: Long = downloadInfo.downloadedBytes
        var totalBytes: Long = downloadInfo.totalBytes
        val resumable: Boolean = downloadInfo.enablePartialDownload
    }
}
