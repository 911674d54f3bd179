/*
 * Adapts a plain bitmap-taking function to a suspended request. Each call resumes the continuation
 * only while it is still active, so bitmaps that arrive late are dropped.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.graphics.Bitmap
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class BitmapResultCallback(
    private val continuation: CancellableContinuation<Bitmap>
) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        if (continuation.isActive) {
            // A resume that races another resumer can still throw, so it is logged instead.
            runCatching {
                continuation.resume(bitmap)
            }.onFailure {
                LogUtils.e("DataGenerator", "fetchGenerateResult on callback: ${it.message}")
            }
        }
    }
}
