// Stand-in for the maker's AI subsystem SDK class AiClientCallback: state changes of one AI client unit.
package com.oplus.aisubsystem.core.client

abstract class AiClientCallback(val tag: String) {
    abstract fun onStart()
    abstract fun onStop()
    abstract fun onDestroy()
    abstract fun onFailure(errCode: Int, s: String)
}
