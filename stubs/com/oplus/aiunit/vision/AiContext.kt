// Stand-in for the maker's AI unit vision SDK interface AiContext: what a vision slot needs from its detector.
package com.oplus.aiunit.vision

import com.oplus.aiunit.core.FrameUnit
import com.oplus.aiunit.core.base.AIContext

interface AiContext : AIContext {
    /** A frame unit of the given byte size for the detector's next frame. */
    fun applyFrameUnit(size: Int): FrameUnit
}
