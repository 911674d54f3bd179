/*
 * Pairs an asset path with a long-lived context for loading it.
 */
package com.oplus.wallpapers.rely.model

import android.content.Context

class BitmapAssertModel(context: Context, private val assertPath: String) {

    private val applicationContext: Context

    init {
        // Falls back to the given context when applicationContext is null.
        applicationContext = context.applicationContext ?: context
    }

    fun getAssetPath(): String {
        return assertPath
    }

    fun getContext(): Context {
        return applicationContext
    }
}
