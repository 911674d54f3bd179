package com.oplus.uiphy.utils.patternglass

// 使用 typealias 简化长长的函数签名
internal typealias LogSink = (String, Throwable?, () -> Any?) -> Unit

/**
 * 日志工具：默认是空操作。
 */
internal object GlassLogger {

    // 真正"什么都不做"的空实现：一个静态对象，对同一个 lambda 实例调用
    private val noOpSink: LogSink = { _, _, _ -> }

    /** Verbose 级别（最详细）的日志接收器。不需要打印时应保持为 [noOpSink]。 */
    private var verboseSink: LogSink = noOpSink

    /** Debug 级别，用于开发调试，不需要打印时应保持为 [noOpSink]。 */
    private var debugSink: LogSink = noOpSink

    /** Warning 级別的日志接收器，不需要打印时应保持为 [noOpSink]。 */
    private var warningSink: LogSink = noOpSink

    /** Error 级別的日志接收器，不需要打印时应保持为 [noOpSink]。 */
    private var errorSink: LogSink = noOpSink

    /** Info 级別的日志接收器，不需要打印时应保持为 [noOpSink]。 */
    private var infoSink: LogSink = noOpSink

    /**
     * 打印 Verbose 级别的日志。
     */
    fun verbose(tag: String, e: Throwable? = null, msgBlock: () -> Any?) {
        verboseSink(tag, e, msgBlock)
    }

    /**
     * 打印 Debug 级别的日志。
     */
    fun debug(tag: String, e: Throwable? = null, msgBlock: () -> Any?) {
        // The message block is passed along unevaluated, so with the no-op sink the message is
        // never built.
        debugSink(tag, e, msgBlock)
    }

    /**
     * 打印 Info 级别的日志。
     */
    fun info(tag: String, e: Throwable? = null, msgBlock: () -> Any?) {
        infoSink(tag, e, msgBlock)
    }

    /**
     * 打印 warning 级別的日志。
     */
    fun warning(tag: String, e: Throwable? = null, msgBlock: () -> Any?) {
        warningSink(tag, e, msgBlock)
    }

    /**
     * 打印 error 级別的日志。
     */
    fun error(tag: String, e: Throwable? = null, msgBlock: () -> Any?) {
        errorSink(tag, e, msgBlock)
    }

    /**
     * 配置日志输出的目标（日志接收器）。
     *
     * @param verbose Verbose 级别日志接收器。
     * @param debug Debug 级别日志接收器。
     */
    fun setSinks(
        verbose: LogSink? = null,
        debug: LogSink? = null,
        info: LogSink? = null,
        warning: LogSink? = null,
        error: LogSink? = null,
    ) {
        // A null or omitted argument resets that level to no-op, so each call replaces all five
        // sinks rather than only the given ones.
        verboseSink = verbose ?: noOpSink
        debugSink = debug ?: noOpSink
        warningSink = warning ?: noOpSink
        errorSink = error ?: noOpSink
        infoSink = info ?: noOpSink
    }
}
