// Stand-in for the maker's AI unit SDK interface ConnectionCallback: connection events of the AI unit service.
package com.oplus.aiunit.core.callback

interface ConnectionCallback {
    fun onServiceConnect()
    fun onServiceDisconnect()
    fun onServiceConnectFailed(reason: Int)
}
