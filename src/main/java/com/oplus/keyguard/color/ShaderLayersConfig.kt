/*
 * Per-area layer preset: a level name plus special-config and isSpec2 flags that choose the blend
 * colors.
 */
package com.oplus.keyguard.color

data class ShaderLayersConfig(
    var level: String,
    var isUseSpecialConfig: Boolean,
    var isSpec2: Boolean
)
