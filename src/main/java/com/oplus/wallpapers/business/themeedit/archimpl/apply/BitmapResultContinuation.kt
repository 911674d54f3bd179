/*
 * Adapts a suspended coroutine into a nullable-Bitmap callback, resuming it once the bitmap
 * arrives.
 */
package com.oplus.wallpapers.business.themeedit.archimpl.apply

import android.graphics.Bitmap
import kotlin.Result
import kotlin.coroutines.Continuation

internal class BitmapResultContinuation(
    private val continuation: Continuation<Any?>,
    private val converter: (Bitmap) -> Any
) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        if (bitmap != null) {
            continuation.resumeWith(Result.success(converter(bitmap)))
        } else {
            // A null bitmap still resumes successfully, with an empty String instead of converter
            // output, so the waiting caller gets no exception.
            continuation.resumeWith(Result.success(""))
        }
    }
}
