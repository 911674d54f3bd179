// Stand-in for the maker's AI kit SDK class AINewMirrorOutputSlot: the output slot of the new-mirror detector.
package com.oplus.aiunit.clarityenhanced.slot

import com.oplus.aiunit.aikit.base.aisdk.common.BaseOutputSlot
import com.oplus.aiunit.core.base.AIContext

class AINewMirrorOutputSlot(aiContext: AIContext) : BaseOutputSlot(aiContext)
