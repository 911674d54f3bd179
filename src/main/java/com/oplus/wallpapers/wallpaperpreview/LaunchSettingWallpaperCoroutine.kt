/*
 * Finishes the set-wallpaper flow once the dialog has shown. It waits, optionally starts the
 * first-guide activity, drops the activity's bitmap and then applies the given configuration.
 */
package com.oplus.wallpapers.wallpaperpreview

import android.content.Intent
import android.content.res.Configuration
import android.os.SystemClock
import com.oplus.wallpapers.firstguide.FirstGuideActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import x4.Logger

internal suspend fun CoroutineScope.launchSettingWallpaperCoroutine(
    activity: BasePreviewActivity,
    startTs: Long,
    changeConfig: Configuration
) {
    // If the scope was cancelled, the bitmap is recycled and nothing else runs.
    if (!isActive) {
        activity.mBitmap?.recycle()
        Logger.i("BasePreviewActivity", "createBottomDialogWithMultiButton, mBitmap.recycle()")
        return
    }

    Logger.i(
        "BasePreviewActivity", "createBottomDialogWithMultiButton, mIsNeedRecycleBitmap=true, bitmapIsRecycled="
                + activity.mBitmap?.isRecycled
    )

    activity.mIsNeedRecycleBitmap = true
    if (getDialogDelayHelper(activity).isAvailable()) {
        getDialogDelayHelper(activity).delay()
    } else {
        // Without the helper, the wait pads the dialog to at least 500 ms: a dialog started 200 ms
        // ago gets a 300 ms delay, and one started 600 ms ago gets none.
        val showDialogTime = SystemClock.uptimeMillis() - startTs
        Logger.i("BasePreviewActivity", "setWallpaper showDialogTime = $showDialogTime")
        if (showDialogTime < 500L) {
            val delayTime = 500L - showDialogTime
            // delay is cancellable, so a cancel here skips all the remaining steps.
            delay(delayTime)
        }
    }

    Logger.i(
        "BasePreviewActivity", "beforeActivityFinish: "
                + "isShowFirstGuidePanelEnable=${activity.isShowFirstGuidePanelEnable()},"
                + " isChangeSystemColorEnable=${activity.isChangeSystemColorEnable()}"
    )
    if (activity.isShowFirstGuidePanelEnable()) {
        activity.startActivity(Intent(activity, FirstGuideActivity::class.java))
    }

    activity.mBitmap = null
    activity.applyConfiguration(changeConfig)
}
