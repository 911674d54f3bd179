/*
 * Holds a plugin's style; styleOwner and originStyleData default to pluginPkgName and styleData.
 */
package com.oplus.keyguard.plugin

data class StyleData(
    val styleData: String? = null,
    val pluginPkgName: String? = "",
    val styleOwner: String? = pluginPkgName,
    val originStyleData: String? = styleData,
    val excludeFontHeight: Boolean = false,
)
