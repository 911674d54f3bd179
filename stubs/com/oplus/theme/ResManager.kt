// Stand-in for the theme framework's ResManager (theme engine apply service): no theme engine runs here, so an apply request is reported as not applied.
package com.oplus.theme

import android.content.Context
import android.util.Log

object ResManager {
    suspend fun applyTheme(
        tag: String,
        context: Context,
        themeId: Int,
        resType: Int,
        callback: suspend (Boolean) -> Unit
    ) {
        Log.w("ResManager", "$tag: no theme engine, theme $themeId (types $resType) not applied")
        callback(false)
    }
}
