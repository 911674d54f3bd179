// Stand-in for the maker's AI unit SDK class AIUnit: binds the app to the AI unit service (here the in-process stand-in) and reports the connection.
package com.oplus.aiunit.core

import android.content.Context
import com.oplus.aiunit.core.callback.ConnectionCallback
import com.oplus.aiunit.core.utils.AILog
import java.util.concurrent.CopyOnWriteArrayList

object AIUnit {
    private val callbacks = CopyOnWriteArrayList<ConnectionCallback>()
    @Volatile
    private var connected = false

    @JvmStatic
    @JvmOverloads
    fun init(context: Context, callback: ConnectionCallback? = null, debug: Boolean = false) {
        AILog.init(context, debug)
        callback?.let { callbacks.addIfAbsent(it) }
        connected = true
        callback?.onServiceConnect()
    }

    @JvmStatic
    fun isConnected(): Boolean = connected

    @JvmStatic
    fun addCallback(callback: ConnectionCallback) {
        callbacks.addIfAbsent(callback)
        if (connected) callback.onServiceConnect()
    }

    @JvmStatic
    fun remove(callback: ConnectionCallback) {
        callbacks.remove(callback)
    }

    @JvmStatic
    fun destroy() {
        if (connected) {
            connected = false
            callbacks.forEach { it.onServiceDisconnect() }
        }
        callbacks.clear()
    }
}
