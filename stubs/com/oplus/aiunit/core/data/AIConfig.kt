// Stand-in for the maker's AI unit SDK class AIConfig: names the detector a connection was made for.
package com.oplus.aiunit.core.data

data class AIConfig(val detectName: String)
