package com.oplus.wallpapers.business.themeedit.utils.livephoto

import android.content.Context
import com.oplus.wallpapers.core.data.R

/**
 * Coroutine body that shows the network-timeout retry dialog (used by the live-photo
 * processing flow).
 */
internal class LivePhotoTimeoutCoroutine(
    private val context: Context,
    private val urlOrUri: String,
    private val optionParams: (String, Int, String) -> Unit,
) {
    /**
     * The retry dialog gets the same urlOrUri and optionParams, so a retry reports through the
     * original callback.
     */
    suspend operator fun invoke() {
        LivePhotoUtil.showRetryDialog(context, R.string.livephoto_network_timeout, urlOrUri, optionParams)
    }
}
