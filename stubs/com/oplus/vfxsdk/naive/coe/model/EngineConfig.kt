// Stand-in for the maker's VFX engine class com.oplus.vfxsdk.naive.coe.model.EngineConfig: how a COEEngine is built (decode bit depth, name, colour standard).
package com.oplus.vfxsdk.naive.coe.model

data class EngineConfig(
    val bitsDepthFlag: Int = 8,
    val name: String = "COEEngine",
    val colorStandardType: Int = 0,
)
