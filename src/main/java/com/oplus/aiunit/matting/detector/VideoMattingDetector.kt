/*
 * Declares the "cloud_video_matting" frame detector that pairs VideoMattingInputSlot with
 * VideoMattingOutputSlot; each slot is built with this detector as its context, and each creation
 * is logged.
 */
package com.oplus.aiunit.matting.detector

import android.content.Context
import com.oplus.aiunit.core.base.FrameDetector
import com.oplus.aiunit.core.utils.AILog
import com.oplus.aiunit.matting.slot.VideoMattingInputSlot
import com.oplus.aiunit.matting.slot.VideoMattingOutputSlot

class VideoMattingDetector(context: Context) :
    FrameDetector<VideoMattingInputSlot, VideoMattingOutputSlot>(context, "cloud_video_matting") {
    /**
     * The API level reported for this detector is a fixed value.
     */
    override fun getApiLevel(): Int {
        return 103
    }

    override fun createInputSlot(): VideoMattingInputSlot {
        AILog.i(TAG, "createInputSlot")
        return VideoMattingInputSlot(this)
    }

    override fun createOutputSlot(): VideoMattingOutputSlot {
        AILog.i(TAG, "createOutputSlot")
        return VideoMattingOutputSlot(this)
    }

    companion object {
        private const val TAG = "VideoMattingDetector"
    }
}
