// Stand-in for the maker's AI unit SDK interface AICallback: connection life-cycle events of a detector.
package com.oplus.aiunit.core.callback

import com.oplus.aiunit.core.data.AIConfig

interface AICallback {
    fun onServiceConnecting()
    fun onServiceConnectFailed(code: Int)
    fun onServiceDisconnect()
    fun onStart(aiConfig: AIConfig)
    fun onOneFail(config: AIConfig, code: Int, message: String?)
    fun onAllFail(detectName: String, code: Int, message: String?)
    fun onOneDestroy(config: AIConfig)
    fun onAllDestroy(detectName: String)
}
