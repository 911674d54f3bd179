package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.os.SystemClock
import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * Lock preview bookkeeping: OLiveFunction reports when the lock scene's live photo source has been
 * prepared (called once per prepared source, on the lock scene only).
 */
object LockPreviewHelper {
    private const val TAG = "LockPreviewHelper"

    /** Uptime of the last lock live photo preparation, 0 until one has been prepared. */
    @Volatile
    var livePhotoPreparedTime = 0L
        private set

    fun onLivePhotoPrepared() {
        livePhotoPreparedTime = SystemClock.uptimeMillis()
        LogUtils.d(TAG, "lock live photo prepared at $livePhotoPreparedTime")
    }
}
