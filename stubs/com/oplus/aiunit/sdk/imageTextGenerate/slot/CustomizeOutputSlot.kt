// Stand-in for the maker's AI unit SDK class CustomizeOutputSlot: output of the image-text generation unit.
package com.oplus.aiunit.sdk.imageTextGenerate.slot

import com.oplus.aiunit.core.base.AIContext
import com.oplus.aiunit.core.base.FrameOutputSlot

class CustomizeOutputSlot(aiContext: AIContext) : FrameOutputSlot(aiContext)
