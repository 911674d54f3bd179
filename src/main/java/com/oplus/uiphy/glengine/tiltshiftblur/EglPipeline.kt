/*
 * Runs an off-screen OpenGL ES 3 context on its own thread and executes posted Runnable tasks
 * there, one at a time, in the order they were posted. start launches the thread. The thread
 * creates an EGL display, a zero-sized pbuffer surface and a context whose colour sizes follow the
 * pixel config, binds them and calls onCreated. post appends to a shared queue and wakes the
 * thread, which sleeps on taskLock while the queue is empty. stopAndDrain sets the stop flag and
 * hands back unrun tasks; the thread then calls onDestroying, tears EGL down and sets finished.
 */
package com.oplus.uiphy.glengine.tiltshiftblur

import android.graphics.Bitmap
import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLExt
import android.opengl.EGLSurface
import com.oplus.uiphy.glengine.tiltshiftblur.gl.alphaBits
import com.oplus.uiphy.glengine.tiltshiftblur.gl.blueBits
import com.oplus.uiphy.glengine.tiltshiftblur.gl.greenBits
import com.oplus.uiphy.glengine.tiltshiftblur.gl.redBits
import com.oplus.uiphy.utils.tiltshiftblur.GlassLogger
import com.oplus.uiphy.utils.tiltshiftblur.StageTimer
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * onCreated and onDestroying run on the render thread, right after the environment is bound and
 * right before it is torn down. A null threadFactory falls back to plain threads named from the
 * shared counter.
 */
internal class EglPipeline(
    private val pixelConfig: Bitmap.Config,
    private val threadFactory: ThreadFactory?,
    private val onCreated: () -> Unit,
    private val onDestroying: () -> Unit,
) {

    /**
     * Times the two callback stages, and its description is logged after each one.
     */
    private val logger = StageTimer("[UiPhyPipeline]")
    /**
     * LinkedList is not synchronized itself, so every read and write of it here holds its own
     * monitor.
     */
    private val taskQueue: Queue<Runnable> = LinkedList()
    /**
     * Used only for wait and notifyAll, so the render thread can sleep while the queue is empty.
     */
    private val taskLock = Object()

    /**
     * Written under the taskQueue monitor in stopAndDrain and read by post under that same
     * monitor, so no task is accepted after the drain.
     */
    private var stopRequested: Boolean = false
    /**
     * Set by the render thread as its last step, after EGL is torn down.
     */
    private var finished: Boolean = false

    init {
        GlassLogger.debug("UiPhyPipeline") { "[<init>]" }
    }

    /**
     * Turns an eglGetError code into readable text for the surface-creation log; codes outside the
     * four listed ones keep their number in the text.
     */
    private fun eglErrorMessage(errorCode: Int): String = when (errorCode) {
        EGL14.EGL_SUCCESS -> "success"
        EGL14.EGL_BAD_ALLOC -> "no enough Graphic memory"
        EGL14.EGL_BAD_ATTRIBUTE -> "EGLConfig is invalid, guess it doesn't support 0x0 size"
        EGL14.EGL_BAD_MATCH -> "EGLSurface, EGLConfig and local window system are incompatible"
        else -> "unknown reason($errorCode)"
    }

    /**
     * Holds every EGL handle of one pipeline. Each handle starts at its EGL "none" value, so
     * destroy and the checks can tell what was actually created.
     */
    private data class EGLEnvironment(
        var display: EGLDisplay = EGL14.EGL_NO_DISPLAY,
        var surface: EGLSurface = EGL14.EGL_NO_SURFACE,
        var context: EGLContext = EGL14.EGL_NO_CONTEXT,
        var sharedContext: EGLContext = EGL14.EGL_NO_CONTEXT,
        var config: EGLConfig? = null,
        var configAttributes: IntArray = intArrayOf(),
        var surfaceAttributes: IntArray = intArrayOf(),
        var contextAttributes: IntArray = intArrayOf(),
        val eglVersion: IntArray = intArrayOf(0, 0),
        var renderThread: Thread? = null,
    )

    /**
     * Each failing step logs and returns null at once, so the caller gets either a fully built
     * environment or nothing.
     */
    private fun createEglEnvironment(config: Bitmap.Config): EGLEnvironment? = EGLEnvironment().also {
        it.display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        /**
         * eglInitialize writes the major version into eglVersion[0] and the minor into
         * eglVersion[1]; for example, 1 and 4 log as "EGL v1.4".
         */
        if (EGL14.eglInitialize(it.display, it.eglVersion, 0, it.eglVersion, 1)) {
            GlassLogger.info("UiPhyPipeline") { "[createEglEnvironment] EGL v${it.eglVersion[0]}.${it.eglVersion[1]} is initialized" }
        } else {
            GlassLogger.warn("UiPhyPipeline") { "[createEglEnvironment] EGL initialize failed!" }
            return null
        }

        /**
         * Colour sizes come from the bitmap config. Depth and stencil are 0 because only colour is
         * rendered, and the bits ask for ES3-capable configs that support pbuffers.
         */
        it.configAttributes = intArrayOf(
            EGL14.EGL_RED_SIZE, config.redBits(),
            EGL14.EGL_GREEN_SIZE, config.greenBits(),
            EGL14.EGL_BLUE_SIZE, config.blueBits(),
            EGL14.EGL_ALPHA_SIZE, config.alphaBits(),
            EGL14.EGL_DEPTH_SIZE, 0,
            EGL14.EGL_STENCIL_SIZE, 0,
            EGL14.EGL_RENDERABLE_TYPE, EGLExt.EGL_OPENGL_ES3_BIT_KHR,
            EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
            EGL14.EGL_NONE
        )

        if (chooseConfig(it)) {
            GlassLogger.info("UiPhyPipeline") { "[createEglEnvironment] EGL config has chosen for ${config.name} in OpenGLES3.0" }
        } else {
            GlassLogger.warn("UiPhyPipeline") { "[createEglEnvironment] EGL config choose failed! no matched config for ${config.name} in OpenGLES3.0" }
            return null
        }

        /**
         * A 0 by 0 pbuffer only gives the context something to bind to; rendering is expected to
         * go to other targets.
         */
        it.surfaceAttributes = intArrayOf(
            EGL14.EGL_WIDTH, 0,
            EGL14.EGL_HEIGHT, 0,
            EGL14.EGL_NONE,
        )

        it.surface = EGL14.eglCreatePbufferSurface(it.display, it.config, it.surfaceAttributes, 0)
        if (it.surface == EGL14.EGL_NO_SURFACE) {
            GlassLogger.warn("UiPhyPipeline") {
                "[createEglEnvironment] EGL pixel buffer surface cannot be created, because ${
                    eglErrorMessage(
                        EGL14.eglGetError()
                    )
                }"
            }
            return null
        } else {
            GlassLogger.warn("UiPhyPipeline") { "[createEglEnvironment] EGL pixel buffer surface created" }
        }

        it.contextAttributes = intArrayOf(
            EGL14.EGL_CONTEXT_CLIENT_VERSION, 3,
            EGL14.EGL_NONE,
        )

        /**
         * sharedContext is never changed from EGL_NO_CONTEXT here, so the new context shares no GL
         * objects with another context. Its result is checked only by the final checkEnvironment
         * call.
         */
        it.context = EGL14.eglCreateContext(
            it.display,
            it.config,
            it.sharedContext,
            it.contextAttributes,
            0
        )

        /**
         * If the final check fails, the whole function returns null; otherwise also yields the
         * environment.
         */
        checkEnvironment(it) || return null
    }

    /**
     * Unbinds first, then destroys the surface and context and terminates the display. Resetting
     * the handles at the end makes a second call skip every EGL call.
     */
    private fun EGLEnvironment.destroy() {

        // renderThread is null when makeCurrent never succeeded, so this error is logged in that
        // case too.
        if (!Thread.currentThread().id.equals(renderThread?.id)) {
            GlassLogger.error("UiPhyPipeline") { "[destroyEglEnvironment] Current thread is not the EGL creating thread, it might cause some problems" }
        }

        if (display != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(
                display,
                EGL14.EGL_NO_SURFACE,
                EGL14.EGL_NO_SURFACE,
                EGL14.EGL_NO_CONTEXT,
            )

            GlassLogger.info("UiPhyPipeline") { "[destroyEglEnvironment] EGL render thread unbound" }

            if (surface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(display, surface)
                GlassLogger.info("UiPhyPipeline") { "[destroyEglEnvironment] EGLSurface destroyed" }
            }

            if (context != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(display, context)
                GlassLogger.info("UiPhyPipeline") { "[destroyEglEnvironment] EGLContext destroyed" }
            }

            EGL14.eglTerminate(display)
            GlassLogger.info("UiPhyPipeline") { "[destroyEglEnvironment] EGL shut down" }
        }

        display = EGL14.EGL_NO_DISPLAY
        surface = EGL14.EGL_NO_SURFACE
        context = EGL14.EGL_NO_CONTEXT
        GlassLogger.info("UiPhyPipeline") { "[destroyEglEnvironment] EGL environment all cleared" }
    }

    /**
     * Refuses to bind if any handle is missing. Otherwise it binds the one pbuffer as both draw
     * and read surface, then returns whether eglMakeCurrent succeeded.
     */
    private fun EGLEnvironment.makeCurrent(): Boolean {

        if (display == EGL14.EGL_NO_DISPLAY) {
            GlassLogger.warn("UiPhyPipeline") { "[bindRenderThread] No EGLDisplay! Cannot bind to render thread" }
            return false
        }

        if (surface == EGL14.EGL_NO_SURFACE) {
            GlassLogger.warn("UiPhyPipeline") { "[bindRenderThread] No EGLSurface! Cannot bind to render thread" }
            return false
        }

        if (context == EGL14.EGL_NO_CONTEXT) {
            GlassLogger.warn("UiPhyPipeline") { "[bindRenderThread] No EGLContext! Cannot bind to render thread" }
            return false
        }

        // The thread is recorded only on success, so destroy can later compare against the thread
        // that really holds the context.
        EGL14.eglMakeCurrent(display, surface, surface, context).apply {
            renderThread = if (this)
                Thread.currentThread() else null

            if (this) {

                GlassLogger.info("UiPhyPipeline") { "[bindRenderThread] Made EGL context at current thread" }
            } else {
                GlassLogger.warn("UiPhyPipeline") { "[bindRenderThread] Make EGL context at current thread failed" }
            }
        }.takeIf { it } ?: run {
            return false
        }

        return true
    }

    private fun checkEnvironment(it: EGLEnvironment): Boolean {

        if (it.display == EGL14.EGL_NO_DISPLAY) {
            GlassLogger.warn("UiPhyPipeline") { "[createEglEnvironment] EGL environment final check: No EGLDisplay!" }
            return false
        }

        if (it.surface == EGL14.EGL_NO_SURFACE) {
            GlassLogger.warn("UiPhyPipeline") { "[createEglEnvironment] EGL environment final check: No EGLSurface!" }
            return false
        }

        if (it.context == EGL14.EGL_NO_CONTEXT) {
            GlassLogger.warn("UiPhyPipeline") { "[createEglEnvironment] EGL environment final check: No EGLContext!" }
            return false
        }

        return true
    }

    /**
     * This is the two-pass query. The first call asks for at most one matching config, since only
     * the first one is used, and the second fills an array of exactly the returned size. Zero
     * matches gives an empty array, a null config and false.
     */
    private fun chooseConfig(it: EGLEnvironment): Boolean {

        val eglConfigsCountArray = IntArray(1)
        EGL14.eglChooseConfig(
            it.display,
            it.configAttributes,
            0,
            arrayOfNulls<EGLConfig>(1),
            0,
            1,
            eglConfigsCountArray,
            0
        )
        // Sized from the first call's count, which is 0 or 1 because that call's capacity was 1.
        val eglConfigArray = arrayOfNulls<EGLConfig>(eglConfigsCountArray[0])

        EGL14.eglChooseConfig(
            it.display,
            it.configAttributes,
            0,
            eglConfigArray,
            0,
            eglConfigsCountArray[0],
            eglConfigsCountArray,
            0
        )

        GlassLogger.debug("UiPhyPipeline") { "[chooseConfig] ${eglConfigArray.size} configs matched, pick first one to use" }
        it.config = eglConfigArray.firstOrNull()

        return eglConfigsCountArray[0] > 0
    }

    /**
     * Runs entirely on the render thread. If environment creation fails, it returns before either
     * callback and without setting finished.
     */
    private fun runRenderLoop(
        onEnvCreated: (EGLEnvironment) -> Unit,
        onEnvDestroying: (EGLEnvironment) -> Unit
    ) {
        val environment = createEglEnvironment(pixelConfig) ?: run {
            GlassLogger.error("UiPhyPipeline") { "[createPipelineEnv] failed to createEglEnvironment, check egl env" }
            return
        }
        // Its result is not checked here; onEnvCreated runs in either case.
        environment.makeCurrent()
        onEnvCreated.invoke(environment)

        // Before sleeping, the inner loop checks stopRequested and an empty queue. The check and
        // wait() share taskLock, so a notify cannot land between them.
        while (!stopRequested && Thread.currentThread().isAlive) {
            // The inner loop leaves with the queue non-empty or a stop requested. In the stop case
            // the poll below finds the drained queue and gets null.
            while (true) {
                if (stopRequested) break
                // The block yields isEmpty, so `task` is true while there is nothing to run; after
                // a wakeup the loop checks the queue again.
                val task = synchronized(taskLock) {
                    taskQueue.isEmpty().also { empty ->
                        if (empty && !stopRequested) {
                            runCatching {
                                taskLock.wait()
                            }
                        }
                    }
                }
                if (!task) {
                    break
                }
            }

            // Exactly one task runs per pass of the outer loop, outside both locks, so post can
            // keep adding while a task runs. A throwing task is logged and does not end the loop.
            runCatching {
                synchronized(taskQueue) {
                    taskQueue.poll()
                }?.run()
            }.onFailure {
                GlassLogger.warn("UiPhyPipeline", it) { "[createPipelineEnv] task run failed" }
            }
            // Clears any interrupt a task left behind, so the next wait() does not throw at once.
            Thread.interrupted()
        }

        // Runs after the loop ends, while the context is still bound.
        onEnvDestroying.invoke(environment)
        environment.destroy()

        finished = true
    }

    /**
     * Wraps each user callback in its own timer stage and logs the timing after the callback
     * returns.
     */
    private fun threadMain(onCreated: () -> Unit, onDestroying: () -> Unit) {
        runRenderLoop(
            onEnvCreated = {
                logger.startStage("[onEGLCreated]")
                onCreated.invoke()
                GlassLogger.debug("UiPhyPipeline") { logger.describe() }
            },
            onEnvDestroying = {
                logger.startStage("[onEGLDestroying]")
                onDestroying.invoke()
                GlassLogger.debug("UiPhyPipeline") { logger.describe() }
            }
        )
    }

    private fun startThread(
        threadFactory: ThreadFactory,
        onCreated: () -> Unit,
        onDestroying: () -> Unit
    ) {
        threadFactory.newThread {
            threadMain(onCreated, onDestroying)
        }.start()
    }

    /**
     * 队列中还没处理的Task，已被从队列中清楚，并通过return返回
     * 对于这些Task，外部需要再进行一次回收
     */
    fun stopAndDrain(): List<Runnable> {

        // Setting the flag and copying the queue under one monitor means each task from post is
        // either in the returned list or rejected. A task that is already running is not in the
        // list and still runs to the end.
        val result = synchronized(taskQueue) {
            stopRequested = true
            taskQueue.toList().also {
                taskQueue.clear()
            }
        }
        // Wakes the render thread if it is waiting, so it sees stopRequested and goes on to
        // teardown.
        synchronized(taskLock) {
            taskLock.notifyAll()
        }
        return result

    }

    /**
     * Each call starts a new render thread with its own EGL environment, all sharing this
     * instance's queue.
     */
    fun start() {
        GlassLogger.debug("UiPhyPipeline") { "[start]" }
        startThread(
            threadFactory ?: ThreadFactory { Thread(it, nextName()) },
            onCreated,
            onDestroying
        )
    }

    private companion object {
        /**
         * Shared by all instances, so default names go UiPhyPipeline-0, UiPhyPipeline-1 and so on
         * across the process.
         */
        private var threadCounter = AtomicInteger(0)

        private fun nextName() = "UiPhyPipeline-${threadCounter.getAndIncrement()}"
    }

    /**
     * Returns false once a stop was requested or the thread finished. Otherwise the task is queued
     * under the taskQueue monitor, and only then is the render thread woken.
     */
    fun post(task: Runnable): Boolean = if (!synchronized(taskQueue) {
            !(stopRequested || isFinished()) && taskQueue.offer(task)
        }) {
        false
    } else {
        synchronized(taskLock) {
            taskLock.notifyAll()
        }
        true
    }

    /**
     * Read without a lock; it turns true only after the render loop has fully torn down EGL.
     */
    fun isFinished(): Boolean = finished
}
