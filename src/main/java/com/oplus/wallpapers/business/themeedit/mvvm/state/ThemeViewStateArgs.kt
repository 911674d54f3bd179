package com.oplus.wallpapers.business.themeedit.mvvm.state

/**
 * 用于承载helper内部暂存的数据信息。
 */
data class ThemeViewStateArgs(
    var arg1: Any? = null,
    var arg2: Any? = null,
    var arg3: Any? = null,
    var arg4: Any? = null,
    var arg5: Any? = null,
    var arg6: Any? = null
)
