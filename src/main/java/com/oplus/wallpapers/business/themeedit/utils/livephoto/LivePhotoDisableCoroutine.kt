package com.oplus.wallpapers.business.themeedit.utils.livephoto

import android.content.Context
import com.oplus.wallpapers.core.data.R

/**
 * Coroutine body that shows the live-photo-disabled dialog for [context].
 */
internal class LivePhotoDisableCoroutine(
    private val context: Context,
) {
    /**
     * The dialog text is fixed to the live-photo-disabled string resource.
     */
    suspend operator fun invoke() {
        LivePhotoUtil.showKnowDialogFor(context, R.string.livephoto_disable)
    }
}
