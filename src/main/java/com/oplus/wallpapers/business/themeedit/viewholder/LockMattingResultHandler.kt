/*
 * Applies a video matting result only if its request was not cancelled in the meantime. If the
 * request ID is in CoeEngineController.cancelledRequests, the call does nothing. Otherwise the
 * data, which may be null, goes to handleVideoMattingResult with a LockEditNotifier that enables
 * blur.
 */
package com.oplus.wallpapers.business.themeedit.viewholder

import com.oplus.aiunit.matting.data.CloudMattingRspData
import com.oplus.wallpapers.business.themeedit.edit.videodepth.CoeEngineController
import com.oplus.wallpapers.business.themeedit.edit.videodepth.VideoMattingController
import com.oplus.wallpapers.business.themeedit.toolkit.view.VideoDepthTextureView

class LockMattingResultHandler(
    private val videoMattingData: VideoMattingController.VideoMattingData,
    private val holder: LockViewHolder,
    private val data: CloudMattingRspData?,
    private val view: VideoDepthTextureView,
    private val videoUri: String
) {
    suspend operator fun invoke() {
        if (videoMattingData.requestID !in CoeEngineController.cancelledRequests) {
            holder.handleVideoMattingResult(data, view, videoUri, LockEditNotifier(holder))
        }
    }
}
