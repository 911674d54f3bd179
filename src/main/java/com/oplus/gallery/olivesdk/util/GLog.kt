/*
 * Routes log calls through a switchable level object. Each static GLog entry point forwards to the
 * LogEnum constant held in logLevel, which starts as Release. The plain-message Logger methods
 * wrap their message in a lambda and pass it to the matching block method, so each constant only
 * overrides the block methods for the levels it writes. A message lambda runs only when the
 * current constant overrides that level, so disabled levels never build their text. Each written
 * line is the message followed by describeThrowable's text.
 */
package com.oplus.gallery.olivesdk.util

import android.util.Log

object GLog {
  enum class LogEnum : Logger {
    /**
     * Sends all five levels to android.util.Log. With message "x" and no throwable the line is
     * "x", and a null message prints as "null".
     */
    Debug {
      override fun debugBlock(tag: String?, throwable: Throwable?, msgBlock: () -> String?) {
        Log.d(tag, "${msgBlock()}${describeThrowable(throwable)}")
      }

      override fun infoBlock(tag: String?, throwable: Throwable?, msgBlock: () -> String?) {
        Log.i(tag, "${msgBlock()}${describeThrowable(throwable)}")
      }

      override fun errorBlock(tag: String?, throwable: Throwable?, msgBlock: () -> String?) {
        Log.e(tag, "${msgBlock()}${describeThrowable(throwable)}")
      }

      override fun warnBlock(tag: String?, throwable: Throwable?, msgBlock: () -> String?) {
        Log.w(tag, "${msgBlock()}${describeThrowable(throwable)}")
      }

      override fun verboseBlock(tag: String?, throwable: Throwable?, msgBlock: () -> String?) {
        Log.v(tag, "${msgBlock()}${describeThrowable(throwable)}")
      }
    },
    /**
     * Writes only errors and warnings; debug, info and verbose fall through to the empty Logger
     * defaults.
     */
    Release {
      override fun errorBlock(tag: String?, throwable: Throwable?, msgBlock: () -> String?) {
        Log.e(tag, "${msgBlock()}${describeThrowable(throwable)}")
      }

      override fun warnBlock(tag: String?, throwable: Throwable?, msgBlock: () -> String?) {
        Log.w(tag, "${msgBlock()}${describeThrowable(throwable)}")
      }
    },
    /**
     * Overrides nothing, so every level uses the empty Logger defaults and nothing is written.
     */
    LogNone
  }

  private var logLevel: LogEnum = LogEnum.Release

  @JvmStatic
  fun logDebug(tag: String?, message: String?, throwable: Throwable? = null) {
    logLevel.debug(tag, message, throwable)
  }

  /**
   * Defaults the message to emptyMessage, so a throwable can be logged with no text.
   */
  @JvmStatic
  fun logDebugBlock(
    tag: String?,
    throwable: Throwable? = null,
    msgBlock: () -> String? = emptyMessage,
  ) {
    logLevel.debugBlock(tag = tag, throwable = throwable, msgBlock = msgBlock)
  }

  @JvmStatic
  fun d(tag: String?, message: String?) = logDebug(tag, message)

  /**
   * Takes a lambda and no throwable, so the message is built only when the error level is written.
   */
  @JvmStatic
  fun e(tag: String?, msgBlock: () -> String?) = logLevel.errorBlock(tag = tag, msgBlock = msgBlock)

  @JvmStatic
  fun logError(tag: String?, message: String?, throwable: Throwable? = null) =
    logLevel.error(tag, message, throwable)

  // Message followed by the top stack frame, or empty when there is no throwable
  private fun describeThrowable(throwable: Throwable?): String =
    throwable?.let {
      "${throwable.message} ${throwable.stackTrace.getOrNull(0)}"
    } ?: ""

  interface Logger {
    fun info(tag: String?, message: String?, throwable: Throwable? = null) =
      infoBlock(tag, throwable) { message }

    fun debug(tag: String?, message: String?, throwable: Throwable? = null) =
      debugBlock(tag, throwable) { message }

    fun error(tag: String?, message: String?, throwable: Throwable? = null) =
      errorBlock(tag, throwable) { message }

    fun warn(tag: String?, message: String?, throwable: Throwable? = null) =
      warnBlock(tag, throwable) { message }

    fun verbose(tag: String?, message: String?, throwable: Throwable? = null) =
      verboseBlock(tag, throwable) { message }

    fun infoBlock(tag: String?, throwable: Throwable? = null, msgBlock: () -> String?) {}
    fun debugBlock(tag: String?, throwable: Throwable? = null, msgBlock: () -> String?) {}
    fun errorBlock(tag: String?, throwable: Throwable? = null, msgBlock: () -> String?) {}
    fun warnBlock(tag: String?, throwable: Throwable? = null, msgBlock: () -> String?) {}
    fun verboseBlock(tag: String?, throwable: Throwable? = null, msgBlock: () -> String?) {}

    /**
     * Milliseconds of wall-clock time since startTime; for example, a start of 1000 and a current
     * time of 1250 give 250.
     */
    fun elapsedSince(startTime: Long): Long = System.currentTimeMillis() - startTime
  }
}
