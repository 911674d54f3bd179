/*
 * Races a 1.5-second timeout against the render job for the same bitmap request. When time runs
 * out, the job is cancelled and awaited first. Only a request that is still active then gets a
 * bundled clock drawable, chosen by language category.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.content.Context
import android.graphics.Bitmap
import androidx.core.graphics.drawable.toBitmap
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.core.data.utils.LanguageUtil
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlin.coroutines.resume

// Resumes with a bundled preview image if the render job has not delivered a bitmap in time.
internal suspend fun awaitFallbackBitmap(
    genJob: Job,
    continuation: CancellableContinuation<Bitmap>,
    context: Context
) {
    delay(1500L)
    // Suspends until the job has fully finished cancelling, so it cannot still be working while
    // the fallback is chosen.
    genJob.cancelAndJoin()
    // If the job already resumed the continuation, it is inactive here and the fallback is
    // skipped.
    if (continuation.isActive) {
        // Failures are logged, not rethrown. This covers loading the drawable and resuming a
        // continuation that another caller resumed after the check.
        runCatching {
            // Both "simplified" and "traditional" use the zh drawable, and every other category
            // takes the en one.
            val bitmap = when (LanguageUtil.getLanguageCategory(context)) {
                "simplified", "traditional" -> {
                    context.resources.getDrawable(R.drawable.fullscreen_clock_zh).toBitmap()
                }

                else -> {
                    context.resources.getDrawable(R.drawable.fullscreen_clock_en).toBitmap()
                }
            }
            continuation.resume(bitmap)
        }.onFailure {
            LogUtils.e("DataGenerator", "fetchGenerateResult after delay: ${it.message}")
        }
    }
}
