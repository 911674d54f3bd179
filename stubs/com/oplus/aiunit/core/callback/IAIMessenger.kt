// Stand-in for the maker's AI unit SDK interface IAIMessenger: the channel the AI service sends results back on.
package com.oplus.aiunit.core.callback

import com.oplus.aiunit.core.FramePackage

interface IAIMessenger {
    fun send(framePackage: FramePackage?): Int

    abstract class Stub : IAIMessenger
}
