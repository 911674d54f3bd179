/*
 * Checks whether the calling thread runs Android's main looper.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.utils

import android.os.Looper

object MainThreadUtils {
    /**
     * A thread without a looper gets null here, so returns false.
     */
    @JvmStatic
    fun isMainThread() = Looper.myLooper() == Looper.getMainLooper()
}
