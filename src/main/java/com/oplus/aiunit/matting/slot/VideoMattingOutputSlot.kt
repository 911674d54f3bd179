/*
 * Output slot for video matting that adds nothing to FrameOutputSlot.
 */
package com.oplus.aiunit.matting.slot

import com.oplus.aiunit.core.base.AIContext
import com.oplus.aiunit.core.base.FrameOutputSlot

class VideoMattingOutputSlot(context: AIContext) : FrameOutputSlot(context)
