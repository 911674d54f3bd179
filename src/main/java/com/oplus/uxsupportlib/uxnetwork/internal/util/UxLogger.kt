package com.oplus.uxsupportlib.uxnetwork.internal.util

import android.util.Log

/**
 * A wrapper for logging interface network relation.
 */
internal class UxLogger constructor(private val level: Int) {

    /**
     * Levels are compared by exact value in logWith, so combining LOG_NAME and LOG_DETAIL as bit
     * flags (3) matches no branch and logs nothing.
     */
    companion object {
        /**
         * Not log.
         *
         */
        const val NO_LOG = 0

        /**
         * Log the name of throwable.
         *
         */
        const val LOG_NAME = 0b0001

        /**
         * Log the name and detail of throwable.
         *
         */
        const val LOG_DETAIL = 0b0010
    }

    /**
     * Log debug message.
     *
     * @param tag The tag for log, it will add a sign 'UXNetwork::' before the specific tag
     * @param message The log message
     * @param detail The detail of log
     * @param throwable The exception which log need
     */
    internal fun debug(
        tag: String,
        message: String,
        detail: String? = null,
        throwable: Throwable? = null
    ) {
        // Debug folds the throwable's message into the text instead of passing the throwable, so
        // no stack trace is printed.
        logWith(
            tag = tag,
            message = message,
            detail = detail,
            throwable = throwable,
            logFunction = DebugLogFunction,
            logThrowableDirectly = false
        )
    }

    /**
     * Log error message.
     *
     * @param tag The tag for log, it will add a sign 'UXNetwork::' before the specific tag
     * @param message The log message
     * @param detail The detail of log
     * @param throwable The exception which log need
     */
    internal fun error(
        tag: String,
        message: String,
        detail: String?,
        throwable: Throwable?
    ) {
        // Error passes the throwable itself at LOG_DETAIL, so Android prints its stack trace.
        logWith(
            tag = tag,
            message = message,
            detail = detail,
            throwable = throwable,
            logFunction = ErrorLogFunction,
            logThrowableDirectly = true
        )
    }

    internal fun warn(tag: String, message: String, detail: String?, throwable: Throwable?) {
        logWith(tag, message, detail, throwable, WarnLogFunction, logThrowableDirectly = true)
    }

    /**
     * Log message with specific log function by log level.
     *
     * @param tag The tag for log, it will add a sign 'UXNetwork::' before the specific tag
     * @param message The log message
     * @param detail The detail of log
     * @param throwable The exception which log need
     * @param logFunction A function for print log
     * @param logThrowableDirectly Whether the throwable need to log with log function directly
     */
    private fun logWith(
        tag: String,
        message: String,
        detail: String?,
        throwable: Throwable?,
        logFunction: Function3<String, String, Throwable?, Int?>,
        logThrowableDirectly: Boolean
    ) {

        // Any level other than the three constants falls through and logs nothing.
        when (level) {
            NO_LOG -> Unit
            // Only the exception's class name is logged here; message, detail and stack are left
            // out, and a null throwable leaves an empty line after the message.
            LOG_NAME -> logFunction.invoke(
                "UXNetwork::$tag",
                "$message\n${ThrowableHelper.throwableName(e = throwable)}",
                null
            )
            LOG_DETAIL -> {
                if (logThrowableDirectly) {
                    // Detail is appended with no separator, for example "fail" and "x" give
                    // "failx".
                    logFunction.invoke(
                        "UXNetwork::$tag", "$message${detail ?: ""}", throwable
                    )
                } else {
                    // The throwable text is also appended with no separator, e.g. "failthrowable:
                    // boom".
                    logFunction.invoke(
                        "UXNetwork::$tag",
                        "$message${detail ?: ""}${if (throwable != null) {
                            "throwable: ${throwable.message}"
                        } else {
                            ""
                        }}",
                        null
                    )
                }

            }

        }

    }

}

/**
 * These objects let logWith take the log call as a value; Log.e and Log.d return the number of
 * bytes written.
 */
private object ErrorLogFunction : Function3<String, String, Throwable?, Int?> {

    @Suppress("LogNotTimber")
    override fun invoke(tag: String, msg: String, tr: Throwable?): Int? {
        return Log.e(tag, msg, tr)
    }


}

private object WarnLogFunction : Function3<String, String, Throwable?, Int?> {
    override fun invoke(tag: String, msg: String, tr: Throwable?): Int? = Log.w(tag, msg, tr)
}

private object DebugLogFunction : Function3<String, String, Throwable?, Int?> {

    @Suppress("LogNotTimber")
    override fun invoke(tag: String, msg: String, tr: Throwable?): Int? {
        return Log.d(tag, msg, tr)
    }


}

/**
 * Only the class name is exposed here, so LOG_NAME output never carries exception messages.
 */
private object ThrowableHelper {

    /**
     * Return a string name of the throwable without it's detail message.
     *
     * @param e The throwable
     */
    fun throwableName(e: Throwable?): String = canonicalClassName(e = e)

    /**
     * Return the canonical class name of throwable.
     *
     * @param e The throwable
     * @return The name of the type of the specified throwable, or an empty string if the
     * class has no name.
     */
    private fun canonicalClassName(e: Throwable?): String {
        // canonicalName is null for anonymous and local classes, which then give an empty string.
        return e?.javaClass?.canonicalName ?: ""
    }

}
