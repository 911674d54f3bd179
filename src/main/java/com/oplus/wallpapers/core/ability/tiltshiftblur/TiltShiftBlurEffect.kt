/*
 * Blurs a wallpaper bitmap with a tilt-shift processor and passes the outcome to a suspend
 * callback on a background coroutine. initialize must run before applyEffect or release, because
 * the processor is lateinit. applyEffect stores the source, and startEffect allows one blur at a
 * time under lock. Requests that arrive during a run are collected and answered together by one
 * rerun, which reads whatever source was stored last. submitTask keeps the blocking wait off the
 * main thread, and release closes the processor.
 */
package com.oplus.wallpapers.core.ability.tiltshiftblur

import android.content.Context
import android.graphics.Bitmap
import android.os.Looper
import android.util.Log
import com.oplus.uiphy.effect.tiltshiftblur.BlurParams2
import com.oplus.uiphy.effect.tiltshiftblur.BlurResult
import com.oplus.uiphy.effect.tiltshiftblur.BlurType
import com.oplus.uiphy.effect.tiltshiftblur.TiltShiftBlurProcessor
import com.oplus.uiphy.utils.tiltshiftblur.GlassLogger
import com.oplus.wallpapers.rely.model.EffectResult
import com.oplus.wallpapers.rely.utils.DeviceFeatures
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wrapper.os.SystemProperties
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TiltShiftBlurEffect {

    private var sourceBitmap: Bitmap? = null

    private lateinit var tiltShiftBlur: TiltShiftBlurProcessor

    /**
     * Picked once per instance from device support. This single Blur entry is what every task
     * submits.
     */
    private val config = if (DeviceFeatures.isSupported()) {
        BlurParams2.Blur(1, 200)
    } else {
        BlurParams2.Blur(10, 10)
    }

    /**
     * pending, pendingCallbacks and busy are read and written only while holding lock.
     */
    private var pending = false
    private val pendingCallbacks = mutableListOf<suspend (EffectResult) -> Unit>()
    private var busy = false
    private val lock = Any()

    fun initialize(context: Context) {
        synchronized(lock) {
            tiltShiftBlur = TiltShiftBlurProcessor(context)
        }
    }

    fun applyEffect(sourceBitmap: Bitmap, onEffectDone: suspend (EffectResult) -> Unit) {
        // Written outside the lock, so a second call before a task reads the field replaces the
        // bitmap that task blurs.
        this.sourceBitmap = sourceBitmap
        startEffect(onEffectDone)
    }

    // Only one task runs at a time; a request arriving meanwhile is rerun once the current task is done.
    private fun startEffect(onEffectDone: suspend (EffectResult) -> Unit) {
        synchronized(lock) {
            // A request made while a task is running only marks itself pending, records its
            // callback and returns; it never queues a second task.
            pending = busy
            if (pending) {
                pendingCallbacks.add(onEffectDone)
                return
            }
            busy = true

            // Because synchronized is reentrant, this lambda may run synchronously while the
            // caller still holds lock. That happens for a non-main caller or when there is no
            // source, and the nested lock and recursive startEffect below still work.
            submitTask { effectBitmap, cancelled ->
                val result = if (!cancelled && effectBitmap != null) {
                    effectBitmap
                } else {
                    null
                }

                if (result != null) {
                    // Launched in a new scope and not awaited, so busy may clear before the
                    // callback finishes.
                    CoroutineScope(Dispatchers.Default).launch { onEffectDone(EffectResult(result)) }
                } else {
                    CoroutineScope(Dispatchers.Default).launch { onEffectDone(EffectResult()) }
                }

                synchronized(lock) {
                    busy = false
                    if (pending) {
                        // Copying and clearing first means requests made during the rerun gather
                        // in a fresh list. For example, if B and C arrive while A runs, A gets its
                        // own result and one rerun gives B and C the same result.
                        val callbacks = pendingCallbacks.toList()
                        pendingCallbacks.clear()
                        startEffect { effectResult -> callbacks.forEach { it(effectResult) } }
                    }
                }
            }
        }
    }

    private fun submitTask(
        onDone: (Bitmap?, Boolean) -> Unit,
    ) {
        val sourceImage = sourceBitmap?.takeIf { !it.isRecycled }

        if (sourceImage == null) {
            LogUtils.error(TAG, "[submitEffectTask] no sourceImage, source=$sourceBitmap, isRecycled=${sourceBitmap?.isRecycled}")
            // A missing or recycled source counts as cancelled, which yields an empty
            // EffectResult.
            onDone(null, true)
            return
        }

        if (tiltShiftBlur.sourceImage != sourceImage) {
            tiltShiftBlur.sourceImage = sourceImage
        }

        val configs = mutableListOf(config)
        val runnable = {
            try {
                if (tiltShiftBlur.isClosed) {
                    LogUtils.info(TAG, "tiltShiftBlur is closed")
                    onDone(null, true)
                } else {
                    val future =
                        tiltShiftBlur.submitTask(BlurType.TiltShift, configs)
                    // get throws after 5 seconds, and the catch below turns that into an empty
                    // result. The as? cast gives null for any other result type.
                    val result = future.get(BLUR_TIMEOUT_SECOND, TimeUnit.SECONDS) as? BlurResult

                    if (sourceImage.isRecycled) {
                        LogUtils.error(TAG, "[submitEffectTask] sourceImage isRecycled")
                    } else {
                        // Copies the source's color space onto the blurred payload.
                        sourceImage.colorSpace?.let { result?.payload?.setColorSpace(it) }
                    }
                    // If the future was cancelled, startEffect discards even a non-null payload.
                    onDone(result?.payload, future.isCancelled)
                }
            } catch (e: Throwable) {
                LogUtils.error(TAG, "[submitEffectTask] tiltShiftBlur.submitTask err ${e.message}}")
                onDone(null, true)
            }
        }

        // Waiting on the blur result must not block the main thread.
        val isMainThread = Looper.myLooper() == Looper.getMainLooper()
        // Main-thread callers get a fire-and-forget IO coroutine. Other callers block here until
        // the blur finishes or times out.
        if (isMainThread) {
            CoroutineScope(Dispatchers.IO).launch {
                runnable()
            }
        } else {
            runnable()
        }
    }

    fun release() {
        synchronized(lock) {
            LogUtils.info(TAG, "release")
            // Runs under lock so it cannot interleave with initialize or startEffect's
            // bookkeeping. A task started afterwards sees isClosed and reports an empty result.
            tiltShiftBlur.sourceImage = null
            tiltShiftBlur.close()
            sourceBitmap = null
        }
    }

    companion object {
        private const val TAG = "TiltShiftBlurEffect"
        private const val BLUR_TIMEOUT_SECOND = 5L

        /**
         * Runs once, when the class is first initialized, before any instance logs.
         */
        init {
            setupLoggers()
        }

        fun setupLoggers() {
            val isDebug = SystemProperties.getBoolean("persist.sys.assert.panic", false)
            Log.v(TAG, "setupLoggers $isDebug")
            // When the property is true, GlassLogger messages go to Logcat at matching levels.
            // Otherwise setSinks is called with its default arguments.
            if (isDebug) {
                GlassLogger.setSinks(
                    verbose = { tag, throwable, msgBlock -> Log.v(tag, msgBlock().toString(), throwable) },
                    debug = { tag, throwable, msgBlock -> Log.d(tag, msgBlock().toString(), throwable) },
                    info = { tag, throwable, msgBlock -> Log.i(tag, msgBlock().toString(), throwable) },
                    warning = { tag, throwable, msgBlock -> Log.w(tag, msgBlock().toString(), throwable) },
                    error = { tag, throwable, msgBlock -> Log.e(tag, msgBlock().toString(), throwable) },
                )
            } else {
                GlassLogger.setSinks()
            }
        }
    }
}
