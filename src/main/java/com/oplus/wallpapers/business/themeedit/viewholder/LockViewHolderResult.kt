/*
 * Handles a generation result for the lock holder. Codes 950 and 107 show a timeout toast and
 * reset the result view. An empty result, or one not starting with a brace, shows a failure toast.
 * A pending cancel is consumed. Otherwise the result is stored and applied.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.LifecycleEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.PlaybackEventHelper
import com.oplus.wallpapers.business.themeedit.mvvm.eventhelper.ViewVisibilityEvents
import com.oplus.wallpapers.rely.utils.LogUtils

internal suspend fun LockViewHolder.handleResult(result: String?) {
    LogUtils.dt("LockViewHolder", "result=$result")
    // The code is checked before the result text, so these codes win even when a result arrived.
    if (mCodeResult == 950 || mCodeResult == 107) {
        LogUtils.dt("LockViewHolder", "The network connection timed out, please try again later.")
        showToast(R.string.ai_state_handling_network_connection_timed_out)
        showResultView(0)
        return
    }
    if (result.isNullOrEmpty() || !result.startsWith("{")) {
        LogUtils.dt("LockViewHolder", "showResult: result is empty")
        showToast(R.string.ai_state_handling_generation_failed)
        return
    }
    // This check runs after validation, so an invalid result returns with the flag still set.
    if (mIsWallpaperCanceled) {
        mIsWallpaperCanceled = false
        LogUtils.dt("LockViewHolder", "Clicked the Cancel button")
        return
    }
    mWallpaperJsonResult = result
    // Suspends until applying finishes; on false, the result view stays and no events fire.
    val hasApplied = applyWallpaper().await()
    if (hasApplied) {
        mResultView?.hide()
        LifecycleEventHelper.notifyShown(eventSource(), true)
        PlaybackEventHelper.dispatchCancel(eventSource())
        ViewVisibilityEvents.dispatchPause(eventSource())
    }
}
