/*
 * writeLog formats each line on the caller's thread and posts it as message 1 to a handler thread
 * created on first use. LogWriteCallback runs only on that thread and owns the writer: it opens
 * the day's file in append mode, flushes every line, and closes the writer through message 2 once
 * 5 seconds pass without a line.
 */
package com.oplus.wallpapers.rely.utils

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.os.Process
import android.util.Log
import com.oplus.wallpapers.rely.AbsWallpapersApp
import java.io.File
import java.io.FileWriter
import java.io.PrintWriter
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Arrays

/**
 * Writes log lines on a background thread into one file per day, in the app's external "log"
 * folder. Nothing is written while logFile is null, as when external storage is not available.
 */
internal object DailyFileLogger {

    private val DATE_FORMAT_FOR_FILE = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    private val timeFormat = DateTimeFormatter.ofPattern("MM-dd HH:mm:ss.SSS")

    private var handler: Handler? = null
    /**
     * Holds the log directory, not a file; each day's file is created inside it, named with
     * DATE_FORMAT_FOR_FILE.
     */
    private val logFile: File? by lazy { AbsWallpapersApp.appContext.getExternalFilesDir("log") }

    /**
     * Creates the thread and handler on the first log call; repeating the check under the lock
     * keeps a caller that waited from starting a second thread.
     */
    private fun obtainHandler(): Handler {
        if (handler == null) {
            synchronized(DATE_FORMAT_FOR_FILE) {
                if (handler == null) {
                    val handlerThread = HandlerThread("file-logger").apply { start() }
                    handler = Handler(handlerThread.looper, LogWriteCallback())
                }
            }
        }
        return handler!!
    }

    @JvmStatic
    fun writeLog(tag: String, msg: String, e: Exception?) {
        // Fields are time (month-day and clock to milliseconds), pid-tid, tag and message,
        // separated by single spaces.
        var format = String.format(
            "%s %s %s %s",
            LocalDateTime.now().format(timeFormat),
            "${Process.myPid()}-${Process.myTid()}",
            tag,
            msg
        )
        if (e != null) {
            // The stack trace follows on extra lines, so one entry can span several lines of the
            // file.
            format = format + "\n" + Log.getStackTraceString(e)
        }
        Message.obtain(obtainHandler(), 1, format).sendToTarget()
    }

    private class LogWriteCallback : Handler.Callback {

        private val tag = "LogWriterCallback"
        /**
         * Path the open writer belongs to; since the name is the date, a new day changes it and
         * forces a reopen.
         */
        private var lastFilePath: String? = null
        private var writer: PrintWriter? = null

        private fun closeWriter() {
            IoUtils.closeQuietly(writer, tag)
            writer = null
        }

        // Keeps at most 5 files per directory, deleting the rest in sorted order
        private fun trimOldFiles(file: File?) {
            if (file?.isDirectory() != true) return

            val list = file.listFiles() ?: return
            // The first five files in FileNameComparator's order are kept, so with seven files the
            // sixth and seventh are deleted; subdirectories are trimmed on their own and do not
            // count toward the five.
            Arrays.sort(list, FileNameComparator())

            var j = 0
            for (next in list) {
                if (next.isDirectory) {
                    trimOldFiles(next)
                } else {
                    j++
                    if (j > 5) {
                        next.delete()
                    }
                }
            }
        }

        override fun handleMessage(msg: Message): Boolean {
            val logFile = DailyFileLogger.logFile

            if (logFile == null) {
                return true
            }

            when (msg.what) {
                1 -> {
                    val message = msg.obj as String
                    val now = LocalDateTime.now().format(DATE_FORMAT_FOR_FILE)
                    val newLogFile = File(DailyFileLogger.logFile, now)
                    val filePath = newLogFile.path
                    // The first line after midnight lands here, closing the old day's writer
                    // before the new file is opened.
                    if (filePath != lastFilePath) {
                        closeWriter()
                    }
                    try {
                        if (writer == null) {
                            lastFilePath = filePath
                            val parentFile = newLogFile.parentFile
                            if (parentFile == null) {
                                return true
                            }
                            if (!parentFile.exists()) {
                                parentFile.mkdirs()
                            }
                            if (!newLogFile.exists()) {
                                newLogFile.createNewFile()
                                // Trimming runs only when this call created the day's file, not
                                // each time the writer reopens.
                                trimOldFiles(logFile)
                            }
                            if (newLogFile.exists()) {
                                // Append mode keeps the day's earlier lines when the writer
                                // reopens after the idle close or a restart.
                                writer = PrintWriter(FileWriter(newLogFile, true))
                            } else {
                                Log.e(tag, "log file not exit ${newLogFile.path}")
                            }
                        }
                        writer?.println(message)
                        writer?.flush()
                        // Removing the pending close and posting a new one moves the close to 5
                        // seconds after the latest line, not the first.
                        handler?.removeMessages(2)
                        handler?.sendEmptyMessageDelayed(2, 5000L)
                    } catch (e: java.lang.Exception) {
                        Log.e(tag, "Error writing logs to file", e)
                        // Dropping the writer after a failure makes the next message try to open
                        // the file afresh.
                        closeWriter()
                    }
                }

                2 -> closeWriter()
            }
            return true
        }
    }
}
