package com.oplus.wallpapers.business.themeedit.utils.livephoto

import android.content.Context

/**
 * Coroutine body that shows the not-supported toast for [context].
 */
internal class LivePhotoCleanupCoroutine(
    private val context: Context,
) {
    /**
     * Only forwards to LivePhotoUtil; the context is held until the coroutine runs.
     */
    suspend operator fun invoke() {
        LivePhotoUtil.showNotSupportToastFor(context)
    }
}
