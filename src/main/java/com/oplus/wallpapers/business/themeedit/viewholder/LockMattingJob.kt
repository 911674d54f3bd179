/*
 * Runs video matting for the lock screen and hands its result to LockMattingResultHandler on the
 * main dispatcher. LockProgressCallback reports progress while processVideoMatting runs.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import com.oplus.wallpapers.business.themeedit.edit.videodepth.VideoMattingController
import com.oplus.wallpapers.business.themeedit.toolkit.view.VideoDepthTextureView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LockMattingJob(
    private val holder: LockViewHolder,
    private val controller: VideoMattingController,
    private val videoMattingData: VideoMattingController.VideoMattingData,
    private val view: VideoDepthTextureView,
    private val videoUri: String
) {
    suspend operator fun invoke() {
        // The copywriter index is reset to 0 before every matting run.
        holder.setCopywriterIndex(holder, 0)
        val data = controller.processVideoMatting(
            videoMattingData,
            LockProgressCallback(holder, videoMattingData)
        )
        // Only the result handling moves to Main; the matting call runs on the caller's
        // dispatcher.
        withContext(Dispatchers.Main) {
            val mattingResultHandler =
                LockMattingResultHandler(videoMattingData, holder, data, view, videoUri)
            mattingResultHandler.invoke()
        }
    }
}
