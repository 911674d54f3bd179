/*
 * Drives the progress title on the holder's result view by reposting itself on the handler every
 * 50 ms. It completes the deferred with true once the holder's progress has reached 100.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import android.os.Handler
import com.oplus.wallpapers.business.themeedit.R
import kotlinx.coroutines.CompletableDeferred

/**
 * 关联进度展示
 */
internal class LockViewHolderProgressTicker(
    private val startTime: Long,
    private val holder: LockViewHolder,
    private val handler: Handler,
    private val deferred: CompletableDeferred<Boolean>
) : Runnable {
    override fun run() {
        val totalTime = System.currentTimeMillis() - startTime
        // Progress starts at 90 and rises 10 points per elapsed second, capped at 100. For
        // example, 500 ms gives 5 + 90 = 95.
        var currentProgress = (totalTime / 1000F * 10).toInt()
        if (holder.mCurrentProgress < 100) {
            currentProgress += 90
            holder.mCurrentProgress = currentProgress
            if (holder.mCurrentProgress > 100) {
                holder.mCurrentProgress = 100
            }
            holder.mResultView?.setProgressTitle(
                holder.itemView.resources.getString(R.string.generate_wallpaper_copywriter), holder.mCurrentProgress
            )
            handler.postDelayed(this, 50)
        } else {
            // This branch runs only on the tick after progress reached 100, so a caller awaiting
            // the deferred resumes about 50 ms later.
            handler.removeCallbacks(this)
            deferred.complete(true)
        }
    }
}
