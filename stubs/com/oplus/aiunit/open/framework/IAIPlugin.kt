// Stand-in for the maker's AI plugin framework interface IAIPlugin: what the AI service calls on a loaded plugin.
package com.oplus.aiunit.open.framework

import com.oplus.aiunit.core.ConfigPackage
import com.oplus.aiunit.core.FramePackage

interface IAIPlugin {
    val id: String
    val version: Int
    val sdkCode: Int
    val sdkName: String

    fun attach(cp: ConfigPackage?): Int
    fun process(fp: FramePackage?): Int
    fun onDestroy()
}
