// Stand-in for the maker's AI kit SDK class GlobalInfoUtils: holds the application context for the kit.
package com.oplus.aiunit.aikit.base.utils

import android.content.Context

object GlobalInfoUtils {
    @Volatile
    private var appContext: Context? = null

    @JvmStatic
    fun setAppContext(context: Context?) {
        appContext = context?.applicationContext ?: context
    }

    @JvmStatic
    fun getAppContext(): Context? = appContext
}
