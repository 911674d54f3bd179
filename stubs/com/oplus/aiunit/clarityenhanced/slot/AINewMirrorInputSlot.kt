// Stand-in for the maker's AI kit SDK class AINewMirrorInputSlot: the input slot of the new-mirror detector.
package com.oplus.aiunit.clarityenhanced.slot

import com.oplus.aiunit.aikit.base.aisdk.common.BaseInputSlot
import com.oplus.aiunit.core.base.AIContext

class AINewMirrorInputSlot(aiContext: AIContext) : BaseInputSlot(aiContext)
