/*
 * Runs queued Runnables one at a time on a single dedicated thread that owns an OpenGL ES 3
 * context bound to a zero-size pbuffer surface. start() launches the thread, and the thread builds
 * the EGL environment from the pixel format, binds it, and calls onCreated. It then loops: it
 * waits on queueLock until post() adds a task or stopAndDrain() sets the stop flag, and it polls
 * and runs the next task. When it stops, it calls onDestroying and tears down the EGL objects on
 * the same thread. Queue access is guarded by the queue's own monitor, while queueLock is used
 * only for waiting and waking.
 */
package com.oplus.uiphy.glengine.patternglass

import android.graphics.Bitmap
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLExt
import android.opengl.EGLSurface
import com.oplus.uiphy.glengine.patternglass.gl.getAlphaBits
import com.oplus.uiphy.glengine.patternglass.gl.getBlueBits
import com.oplus.uiphy.glengine.patternglass.gl.getGreenBits
import com.oplus.uiphy.glengine.patternglass.gl.getRedBits
import com.oplus.uiphy.utils.patternglass.GlassLogger
import com.oplus.uiphy.utils.patternglass.StageTimer
import java.util.Arrays
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * A agile pipeline designed for a way to run a series of forced sequential tasks/runnable continuously.
 * Under the hood it creates a thread at system level, for a persistent EGL environment, run task one by one.
 */
class EglRenderPipeline(
    private val pixelConfig: Bitmap.Config,
    private val threadFactory: ThreadFactory?,
    private val onCreated: () -> Unit,
    private val onDestroying: () -> Unit,
) {
    companion object {
        /**
         * The counter is shared by every pipeline in the process, so default-named threads are
         * numbered globally: the first is "UiPhyPipeline-0", the next "UiPhyPipeline-1", and so
         * on.
         */
        private val threadNameFactory = ThreadNameFactory()
        private var threadCounter: AtomicInteger = AtomicInteger(0)

        /**
         * Used only when no ThreadFactory is passed to the constructor.
         */
        private fun newRenderThread(r: Runnable?): Thread {
            return Thread(r, ThreadNameFactory.getName(threadNameFactory))
        }

        private class ThreadNameFactory {

            private fun nextName(): String = "UiPhyPipeline-${threadCounter.getAndIncrement()}"

            companion object {
                fun getName(factory: ThreadNameFactory): String {
                    return factory.nextName()
                }
            }
        }

        /**
         * Wraps the user callbacks so that each one is timed as a stage and the timing is logged
         * at verbose level; the EglEnvironment argument passed by the loop is ignored here.
         */
        private fun runPipeline(
            pipeline: EglRenderPipeline,
            onCreated: () -> Unit,
            onDestroying: () -> Unit,
        ) {
            pipeline.runRenderLoop(
                onEglCreated = {
                    pipeline.logger.startStage("[onEGLCreated]")
                    onCreated()
                    GlassLogger.verbose(TAG) { pipeline.logger.describe() }
                },
                onEglDestroying = {
                    pipeline.logger.startStage("[onEGLDestroying]")
                    onDestroying()
                    GlassLogger.verbose(TAG) { pipeline.logger.describe() }
                },
            )
        }

        private const val TAG = "UiPhyPipeline"

    }

    /**
     * Set to true only at the very end of runRenderLoop, after teardown; from then on post()
     * refuses tasks.
     */
    var isInitialized = false
        private set
    /**
     * Times the create and destroy callback stages, and its describe() output is logged after each
     * one.
     */
    private val logger = StageTimer("[UiPhyPipeline]")
    private val taskQueue: Queue<Runnable> = LinkedList()
    private val queueLock = Object()
    /**
     * Written under the taskQueue monitor by stopAndDrain and read by the loop and by post to end
     * the pipeline.
     */
    private var stopped = false

    init {
        GlassLogger.verbose(TAG) { "[<init>]" }
    }

    /**
     * Binds the one pbuffer surface as both draw and read target. On success it records the
     * calling thread, so destroyEglEnvironment can later check it runs on the same thread.
     */
    private fun makeCurrent(eglEnvironment: EglEnvironment): Boolean {
        if (eglEnvironment.display == EGL14.EGL_NO_DISPLAY) {
            GlassLogger.error(TAG) { "[bindRenderThread] No EGLDisplay! Cannot bind to render thread" }
            return false
        }
        if (eglEnvironment.surface == EGL14.EGL_NO_SURFACE) {
            GlassLogger.error(TAG) { "[bindRenderThread] No EGLSurface! Cannot bind to render thread" }
            return false
        }
        if (eglEnvironment.context == EGL14.EGL_NO_CONTEXT) {
            GlassLogger.error(TAG) { "[bindRenderThread] No EGLContext! Cannot bind to render thread" }
            return false
        }
        val result = EGL14.eglMakeCurrent(
            eglEnvironment.display,
            eglEnvironment.surface,
            eglEnvironment.surface,
            eglEnvironment.context,
        )
        // Cleared to null on failure, which makes the later teardown log a thread mismatch.
        eglEnvironment.renderThread = if (result) Thread.currentThread() else null
        if (result) {
            GlassLogger.info(TAG) { "[bindRenderThread] Made EGL context at current thread" }
        } else {
            GlassLogger.error(TAG) { "[bindRenderThread] Make EGL context at current thread failed" }
        }
        return result
    }

    /**
     * Runs after all creation steps and rejects the environment if any of the three handles is
     * still its "no" sentinel; this is the only check on context creation.
     */
    private fun checkEnvironment(eglEnvironment: EglEnvironment): Boolean {
        when {
            eglEnvironment.display == EGL14.EGL_NO_DISPLAY -> {
                GlassLogger.error(TAG) { "[createEglEnvironment] EGL environment final check: No EGLDisplay!" }
                return false
            }

            eglEnvironment.surface == EGL14.EGL_NO_SURFACE -> {
                GlassLogger.error(TAG) { "[createEglEnvironment] EGL environment final check: No EGLSurface!" }
                return false
            }

            eglEnvironment.context == EGL14.EGL_NO_CONTEXT -> {
                GlassLogger.error(TAG) { "[createEglEnvironment] EGL environment final check: No EGLContext!" }
                return false
            }
        }
        return true
    }

    private fun chooseConfig(eglEnvironment: EglEnvironment): Boolean {
        // First call asks for at most one matching config, since only the first one is used; the
        // second call fills an array of exactly the returned size.
        val returnedNum = IntArray(1)
        EGL14.eglChooseConfig(
            eglEnvironment.display,
            eglEnvironment.configAttributes,
            0, arrayOfNulls<EGLConfig>(1), 0, 1, returnedNum, 0,
        )
        val configs: Array<EGLConfig?> = arrayOfNulls(returnedNum[0])
        EGL14.eglChooseConfig(
            eglEnvironment.display,
            eglEnvironment.configAttributes,
            0, configs, 0, configs.size, returnedNum, 0,
        )
        GlassLogger.verbose(TAG) { "[chooseConfig] ${configs.size} configs matched, pick first one to use" }
        // When no config matched, the second array has size 0, so config becomes null and the
        // method returns false.
        eglEnvironment.config = configs.firstOrNull()
        return returnedNum[0] > 0
    }

    /**
     * Returns null at the first failed step (initialize, config, surface, or the final check);
     * only on success does the caller go on to bind and run tasks.
     */
    private fun createEglEnvironment(bitmapConfig: Bitmap.Config): EglEnvironment? {
        val eglEnvironment = EglEnvironment(EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY))
        // eglInitialize writes the major version into eglVersion[0] and the minor into
        // eglVersion[1], which the next log prints.
        if (!EGL14.eglInitialize(
                eglEnvironment.display,
                eglEnvironment.eglVersion,
                0,
                eglEnvironment.eglVersion,
                1,
            )
        ) {
            GlassLogger.error(TAG) { "[createEglEnvironment] EGL initialize failed!" }
            return null
        }

        GlassLogger.info(TAG) { "[createEglEnvironment] EGL v${eglEnvironment.eglVersion[0]}.${eglEnvironment.eglVersion[1]} is initialized" }

        // Enable OpenGL ES 3.x
        val red = bitmapConfig.getRedBits()
        val green = bitmapConfig.getGreenBits()
        val blue = bitmapConfig.getBlueBits()
        val alpha = bitmapConfig.getAlphaBits()
        // Asks for channel sizes that match the bitmap format, no depth or stencil buffer, ES 3
        // rendering, and pbuffer support, so the chosen config can back the surface made next.
        eglEnvironment.configAttributes = intArrayOf(
            EGL14.EGL_RED_SIZE, red,
            EGL14.EGL_GREEN_SIZE, green,
            EGL14.EGL_BLUE_SIZE, blue,
            EGL14.EGL_ALPHA_SIZE, alpha,
            EGL14.EGL_DEPTH_SIZE, 0,
            EGL14.EGL_STENCIL_SIZE, 0,
            EGL14.EGL_RENDERABLE_TYPE, EGLExt.EGL_OPENGL_ES3_BIT_KHR,
            EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
            EGL14.EGL_NONE,
        )
        if (!chooseConfig(eglEnvironment)) {
            GlassLogger.error(TAG) { "[createEglEnvironment] EGL config choose failed! no matched config for ${bitmapConfig.name} in OpenGLES3.0" }
            return null
        }
        GlassLogger.info(TAG) { "[createEglEnvironment] EGL config has chosen for ${bitmapConfig.name} in OpenGLES3.0" }

        // A 0 by 0 pbuffer only gives the context a surface to be made current on.
        eglEnvironment.surfaceAttributes = intArrayOf(
            EGL14.EGL_WIDTH, 0,
            EGL14.EGL_HEIGHT, 0,
            EGL14.EGL_NONE,
        )
        eglEnvironment.surface = EGL14.eglCreatePbufferSurface(
            eglEnvironment.display,
            eglEnvironment.config,
            eglEnvironment.surfaceAttributes,
            0,
        )
        if (eglEnvironment.surface == EGL14.EGL_NO_SURFACE) {
            GlassLogger.error(TAG) { "[createEglEnvironment] EGL pixel buffer surface cannot be created, because ${eglErrorReason(EGL14.eglGetError())}" }
            return null
        }
        GlassLogger.error(TAG) { "[createEglEnvironment] EGL pixel buffer surface created" }
        // Client version 3 pairs with the ES3 renderable bit in the config; sharedContext defaults
        // to EGL_NO_CONTEXT, so no objects are shared with other contexts.
        eglEnvironment.contextAttributes = intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 3, EGL14.EGL_NONE)
        eglEnvironment.context = EGL14.eglCreateContext(
            eglEnvironment.display,
            eglEnvironment.config,
            eglEnvironment.sharedContext,
            eglEnvironment.contextAttributes,
            0,
        )

        return if (!checkEnvironment(eglEnvironment)) null else eglEnvironment
    }

    /**
     * Turns an eglGetError code into log text; any code not listed is reported as "unknown reason"
     * with its number.
     */
    private fun eglErrorReason(errorCode: Int): String {
        return when (errorCode) {
            EGL14.EGL_SUCCESS -> "success"
            12291 -> "no enough Graphic memory"
            12292 -> "EGLConfig is invalid, guess it doesn't support 0x0 size"
            12297 -> "EGLSurface, EGLConfig and local window system are incompatible"
            else -> "unknown reason($errorCode)"
        }
    }

    /**
     * Runs entirely on the pipeline thread, because an EGL context is current per thread and every
     * task relies on it. If creation fails, it returns before either callback runs.
     */
    private fun runRenderLoop(
        onEglCreated: (EglEnvironment) -> Unit,
        onEglDestroying: (EglEnvironment) -> Unit,
    ) {
        // should create EGL environment at this thread
        val eglEnvironment = createEglEnvironment(pixelConfig)
        if (eglEnvironment == null) {
            GlassLogger.error(TAG) { "[createPipelineEnv] failed to createEglEnvironment, check egl env" }
            return
        }
        makeCurrent(eglEnvironment)
        onEglCreated(eglEnvironment)
        // The outer loop repeats until stopped is set; each pass waits for work, takes at most one
        // task and runs it.
        while (!stopped && Thread.currentThread().isAlive) {
            synchronized(queueLock) {
                // Waiting inside a loop guards against spurious wakeups. A notify from post or
                // stopAndDrain needs queueLock, which is held here until wait() releases it, so a
                // wake-up sent after the emptiness check still arrives.
                while (!stopped && taskQueue.isEmpty()) {
                    try {
                        queueLock.wait()
                    } catch (_: Throwable) {
                    }
                }
            }
            // poll can return null when stopAndDrain clears the queue between the wake-up and this
            // line, hence the safe call on the next step.
            val task = synchronized(taskQueue) {
                taskQueue.poll()
            }
            try {
                task?.run()
            } catch (t: Throwable) {
                // A throwing task is logged and skipped, and the loop goes on to the next one.
                GlassLogger.info(TAG, t) { "[createPipelineEnv] task run failed" }
            }
            // Clears the interrupt flag so an interrupt raised during one task does not carry over
            // into the next wait or task.
            Thread.interrupted()
        }
        // rendering loop done, destroy glRenderer
        onEglDestroying(eglEnvironment)
        destroyEglEnvironment(eglEnvironment)
        isInitialized = true
    }

    /**
     * Tears down in the order unbind, surface, context, then display. It logs a mismatch but still
     * proceeds when it is called from a thread other than the one recorded by makeCurrent.
     */
    private fun destroyEglEnvironment(eglEnv: EglEnvironment) {
        val currThreadId = Thread.currentThread().id
        val envThreadId = eglEnv.renderThread?.id
        if (envThreadId == null || currThreadId != envThreadId) {
            GlassLogger.error(TAG) { "[destroyEglEnvironment] Current thread is not the EGL creating thread, it might cause some problems" }
        }
        if (eglEnv.display != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(
                eglEnv.display,
                EGL14.EGL_NO_SURFACE,
                EGL14.EGL_NO_SURFACE,
                EGL14.EGL_NO_CONTEXT,
            )
            GlassLogger.info(TAG) { "[destroyEglEnvironment] EGL render thread unbound" }
            if (eglEnv.surface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(eglEnv.display, eglEnv.surface)
                GlassLogger.info(TAG) { "[destroyEglEnvironment] EGLSurface destroyed" }
            }
            if (eglEnv.context != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(eglEnv.display, eglEnv.context)
                GlassLogger.info(TAG) { "[destroyEglEnvironment] EGLContext destroyed" }
            }
            EGL14.eglTerminate(eglEnv.display)
            GlassLogger.info(TAG) { "[destroyEglEnvironment] EGL shut down" }
        }
        // Resetting to the sentinels makes the environment read as empty to the "no
        // display/surface/context" checks.
        eglEnv.display = EGL14.EGL_NO_DISPLAY
        eglEnv.surface = EGL14.EGL_NO_SURFACE
        eglEnv.context = EGL14.EGL_NO_CONTEXT
        GlassLogger.info(TAG) { "[destroyEglEnvironment] EGL environment all cleared" }
    }

    /**
     * The new thread runs the whole pipeline lifetime, from EGL creation through the task loop to
     * teardown, and returns when the loop ends.
     */
    private fun startThread(
        threadFactory: ThreadFactory,
        onCreated: () -> Unit,
        onDestroying: () -> Unit,
    ) {
        @Suppress("NewApi")
        threadFactory.newThread {
            runPipeline(this, onCreated, onDestroying)
        }.start()
    }

    /**
     * Stop the pipeline and clear all pending tasks.
     */
    fun stopAndDrain(): List<Runnable> {
        // The flag is set under the queue's lock, as post checks it, so the loop will not take a
        // new task and no task is queued after the queue is cleared; a task already polled still
        // runs to completion.
        val remainTasks = synchronized(taskQueue) {
            stopped = true
            val remain = taskQueue.toList()
            taskQueue.clear()
            remain
        }
        // Wakes the loop if it is blocked in wait(), so it sees the stop flag and proceeds to
        // teardown.
        synchronized(queueLock) {
            queueLock.notifyAll()
        }
        return remainTasks
    }

    fun start() {
        GlassLogger.verbose(TAG) { "[start]" }
        // Each call creates and starts a new thread through the given factory, or through the
        // default factory with numbered names.
        startThread(threadFactory ?: ThreadFactory { Companion.newRenderThread(it) }, onCreated, onDestroying)
    }

    /**
     * Returns true when the task was queued, and false after stop or after teardown has finished.
     */
    fun post(task: Runnable): Boolean {
        // Accepted only before stop and before teardown; the flag is checked again under the
        // queue's lock, so an accepted task is either run or returned by stopAndDrain.
        if (!stopped && !isInitialized) {
            synchronized(taskQueue) {
                if (stopped) return false
                taskQueue.offer(task)
            }
            // Wakes the loop if it is waiting on an empty queue.
            synchronized(queueLock) {
                queueLock.notifyAll()
            }
            return true
        }
        return false
    }

    /**
     * Mutable holder for all EGL handles and attribute arrays of one pipeline, created and changed
     * only on the pipeline thread; the handle fields start at EGL's "no" sentinels.
     */
    private data class EglEnvironment(
        var display: EGLDisplay = EGL14.EGL_NO_DISPLAY,
        var surface: EGLSurface = EGL14.EGL_NO_SURFACE,
        var context: EGLContext = EGL14.EGL_NO_CONTEXT,
        val sharedContext: EGLContext = EGL14.EGL_NO_CONTEXT,
        var config: EGLConfig? = null,
        var configAttributes: IntArray = intArrayOf(),
        var surfaceAttributes: IntArray = intArrayOf(),
        var contextAttributes: IntArray = intArrayOf(),
        val eglVersion: IntArray = IntArray(2),
        var renderThread: Thread? = null,
    ) {
        /**
         * Prints array contents with Arrays.toString, since the generated data-class string would
         * show only array identities.
         */
        override fun toString(): String {
            return "EGLEnvironment(display=$display, surface=$surface, context=$context, sharedContext=$sharedContext" +
                ", config=$config, configAttributes=${Arrays.toString(configAttributes)}, surfaceAttributes=" +
                "${Arrays.toString(surfaceAttributes)}, contextAttributes=${Arrays.toString(contextAttributes)}, eglVersion=" +
                "${Arrays.toString(eglVersion)}, renderThread=$renderThread)"
        }
    }
}
