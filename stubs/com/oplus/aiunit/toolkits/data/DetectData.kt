// Stand-in for the maker's AI unit SDK class DetectData: what the AI service reports about one plugin (detector).
package com.oplus.aiunit.toolkits.data

data class DetectData(
    val pluginName: String,
    /** 1 = can be downloaded, 2 = installed and ready, 3 = installed with an update, 5 = no network. */
    val state: Int,
    val isSupport: Boolean,
    val isAvailable: Boolean
)
