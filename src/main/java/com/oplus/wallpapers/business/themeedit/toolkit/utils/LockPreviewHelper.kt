/*
 * Logs one debug line under its tag per report and keeps no state, so repeated reports only log
 * again.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * Lock preview bookkeeping: OLiveFunction reports when the lock scene's live photo source has been
 * prepared (called once per prepared source, on the lock scene only).
 */
object LockPreviewHelper {
    private const val TAG = "LockPreviewHelper"

    fun onLivePhotoPrepared() {
        LogUtils.d(TAG, "lock live photo prepared")
    }
}
