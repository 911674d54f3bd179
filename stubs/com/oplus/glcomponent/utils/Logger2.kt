// Stand-in for the maker's GL library logger Logger2: writes to android.util.Log and reports GL errors.
package com.oplus.glcomponent.utils

import android.opengl.GLES20
import android.util.Log

object Logger2 {
    private const val TAG = "GlComponent"

    @JvmField
    var isDebug: Boolean = Log.isLoggable(TAG, Log.DEBUG)

    @JvmStatic
    fun isDebugEnabled(): Boolean = isDebug

    @JvmStatic
    fun log(msg: String) {
        if (isDebug) Log.d(TAG, msg)
    }

    @JvmStatic
    fun debug(tag: String, msg: String) {
        if (isDebug) Log.d(tag, msg)
    }

    @JvmStatic
    fun d(tag: String, msg: String) = debug(tag, msg)

    @JvmStatic
    fun error(msg: String) {
        Log.e(TAG, msg)
    }

    @JvmStatic
    fun error(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    /** Returns the pending GL error as text, or null when there is none. */
    @JvmStatic
    fun glError(): String? {
        val error = GLES20.glGetError()
        return if (error == GLES20.GL_NO_ERROR) null else "0x" + Integer.toHexString(error)
    }

    @JvmStatic
    fun stackTrace(): String = Log.getStackTraceString(Throwable())
}
