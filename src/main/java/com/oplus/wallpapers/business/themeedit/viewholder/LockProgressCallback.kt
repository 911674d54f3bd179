/*
 * Forwards matting progress, as an Int and a message, to the second capsule view, tagging each
 * report with the request ID. When capsuleView2 is null, the report is dropped.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import com.oplus.wallpapers.business.themeedit.edit.videodepth.VideoMattingController

class LockProgressCallback(
    private val holder: LockViewHolder,
    private val videoMattingData: VideoMattingController.VideoMattingData
) : (Int, String) -> Unit {
    override fun invoke(progress: Int, message: String) {
        holder.capsuleView2?.updateProgressState(
            videoMattingData.requestID,
            progress,
            message,
            holder.itemView.context
        )
    }
}
