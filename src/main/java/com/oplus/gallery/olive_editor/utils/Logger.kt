/*
 * Public calls are forwarded to the current LogLevel constant. Its per-severity overrides either
 * call android.util.Log with the block's text plus a short throwable description, or do nothing
 * without running the block. Each eager method has a lazy counterpart that takes a block instead
 * of a string, so costly messages can be skipped. The enum also offers elapsedSince for timing
 * messages.
 */
package com.oplus.gallery.olive_editor.utils

import android.util.Log

object Logger {
    /**
     * Fixed at Release and never reassigned here, so debug output is dropped and only warnings and
     * errors reach the log.
     */
    private var level: LogLevel = LogLevel.Release

    /**
     * A null message shows as "null", and so does a missing first frame when the stack trace is
     * empty.
     */
    private fun describeThrowable(e: Throwable?): String {
        // Only the first stack frame is kept, e.g. "boom at Foo.bar(Foo.kt:10)"; a null throwable
        // adds nothing.
        return e?.run { "$message ${stackTrace.getOrNull(0)}" } ?: ""
    }

    /**
     * The message is eager: callers build the string even when the level then drops it, unlike
     * with debugLazy.
     */
    @JvmStatic
    fun debug(tag: String?, msg: String?, e: Throwable? = null) {
        level.logDebug(tag, msg, e)
    }

    @JvmStatic
    fun error(tag: String?, msg: String?, e: Throwable? = null) {
        level.logError(tag, msg, e)
    }

    /**
     * The block is only evaluated when the level emits errors, so costly messages are not built
     * otherwise.
     */
    @JvmStatic
    fun errorLazy(
        tag: String?, e: Throwable? = null,
        msgBlock: () -> String? = getEmptyMessage()
    ) {
        level.error(tag, e, msgBlock)
    }

    @JvmStatic
    fun warn(tag: String?, msg: String?, e: Throwable? = null) {
        level.logWarn(tag, msg, e)
    }

    /**
     * Same deferral as errorLazy; the block runs only when warnings are emitted.
     */
    @JvmStatic
    fun warnLazy(
        tag: String?, e: Throwable? = null,
        msgBlock: () -> String? = getEmptyMessage()
    ) {
        level.warn(tag, e, msgBlock)
    }

    @JvmStatic
    fun info(tag: String?, msg: String?, e: Throwable? = null) {
        level.logInfo(tag, msg, e)
    }

    @JvmStatic
    fun verbose(msg: String?) {
        // Verbose passes no tag and no throwable, so under the Debug level Log.v receives a null
        // tag.
        level.logVerbose(null, msg, null)
    }

    @JvmStatic
    fun debugLazy(
        tag: String?, e: Throwable? = null,
        msgBlock: () -> String? = getEmptyMessage()
    ) {
        // The block runs only under the Debug level.
        level.debug(tag, e, msgBlock)
    }

    /**
     * One method per severity, each taking the message as a block, so a level that skips a
     * severity never builds the text.
     */
    interface LazyLogger {
        fun warn(tag: String?, throwable: Throwable?, msgBlock: () -> String?)
        fun info(tag: String?, throwable: Throwable?, msgBlock: () -> String?)

        fun verbose(tag: String?, throwable: Throwable?, msgBlock: () -> String?)

        fun error(tag: String?, throwable: Throwable?, msgBlock: () -> String?)

        fun debug(tag: String?, throwable: Throwable?, msgBlock: () -> String?)
    }

    /**
     * Each level decides per severity whether to call android.util.Log; LogNone suppresses
     * everything.
     */
    enum class LogLevel : LazyLogger {
        /**
         * Emits all five severities and runs each block once per call; a block returning null
         * prints as "null".
         */
        Debug {
            override fun warn(tag: String?, throwable: Throwable?, msgBlock: () -> String?) {
                // The throwable text is appended to the message with no separator.
                Log.w(tag, "${msgBlock()}${describeThrowable(throwable)}")
            }

            override fun info(tag: String?, throwable: Throwable?, msgBlock: () -> String?) {
                Log.i(tag, "${msgBlock()}${describeThrowable(throwable)}")
            }

            override fun verbose(tag: String?, throwable: Throwable?, msgBlock: () -> String?) {
                Log.v(tag, "${msgBlock()}${describeThrowable(throwable)}")
            }

            override fun error(tag: String?, throwable: Throwable?, msgBlock: () -> String?) {
                Log.e(tag, "${msgBlock()}${describeThrowable(throwable)}")
            }

            override fun debug(tag: String?, throwable: Throwable?, msgBlock: () -> String?) {
                Log.d(tag, "${msgBlock()}${describeThrowable(throwable)}")
            }

        },
        /**
         * Emits only warnings and errors; info, verbose and debug blocks are never invoked.
         */
        Release {
            override fun warn(tag: String?, throwable: Throwable?, msgBlock: () -> String?) {
                Log.w(tag, "${msgBlock()}${describeThrowable(throwable)}")
            }

            override fun info(tag: String?, throwable: Throwable?, msgBlock: () -> String?) {
            }

            override fun verbose(tag: String?, throwable: Throwable?, msgBlock: () -> String?) {
            }

            override fun error(tag: String?, throwable: Throwable?, msgBlock: () -> String?) {
                Log.e(tag, "${msgBlock()}${describeThrowable(throwable)}")
            }

            override fun debug(tag: String?, throwable: Throwable?, msgBlock: () -> String?) {
            }

        },
        /**
         * Runs no block at all, so side effects inside message blocks never happen under this
         * level.
         */
        LogNone {
            override fun warn(tag: String?, throwable: Throwable?, msgBlock: () -> String?) {
            }

            override fun info(tag: String?, throwable: Throwable?, msgBlock: () -> String?) {
            }

            override fun verbose(tag: String?, throwable: Throwable?, msgBlock: () -> String?) {
            }

            override fun error(tag: String?, throwable: Throwable?, msgBlock: () -> String?) {
            }

            override fun debug(tag: String?, throwable: Throwable?, msgBlock: () -> String?) {
            }
        };

        /**
         * Milliseconds from startTimeMs to now on the wall clock: a start of 1000 read at 1250
         * gives 250, and a clock change shifts the result.
         */
        fun elapsedSince(startTimeMs: Long) = System.currentTimeMillis() - startTimeMs

        /**
         * Wraps an eager message in a block so the eager and lazy entry points share one filtering
         * path.
         */
        fun logError(tag: String?, msg: String?, throwable: Throwable?) {
            // The lambda captures msg as it is, so a null msg prints as "null" wherever the level
            // emits it.
            error(tag, throwable) { msg }
        }

        fun logDebug(tag: String?, msg: String?, throwable: Throwable?) {
            debug(tag, throwable) { msg }
        }

        fun logInfo(tag: String?, msg: String?, throwable: Throwable?) {
            info(tag, throwable) { msg }
        }

        fun logWarn(tag: String?, msg: String?, throwable: Throwable?) {
            warn(tag, throwable) { msg }
        }

        fun logVerbose(tag: String?, msg: String?, throwable: Throwable?) {
            verbose(tag, throwable) { msg }
        }
    }
}
