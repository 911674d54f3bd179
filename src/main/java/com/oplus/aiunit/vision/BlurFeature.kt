/*
 * Answers from the WindowManager's cross-window blur flag, read anew on each call.
 */
package com.oplus.aiunit.vision

import android.os.Build
import android.view.WindowManager
import com.oplus.wallpapers.rely.AbsWallpapersApp

/** Whether the window system can draw blurred backgrounds (cross-window blur), as the blur panels and ScalableView ask. */
object BlurFeature {

    @JvmStatic
    fun isSupported(): Boolean {
        // Before Android 12, or without an app context, the answer is false and no service lookup
        // happens.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || !AbsWallpapersApp.hasAppContext()) return false
        val windowManager = AbsWallpapersApp.appContext.getSystemService(WindowManager::class.java) ?: return false
        return windowManager.isCrossWindowBlurEnabled
    }
}
