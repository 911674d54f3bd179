/*
 * Holds the display data shared by personalization cards and a default jump that starts jumpIntent
 * as an activity. Subclasses may override isAvailable, onShow, onHide and jump. In the base class,
 * isAvailable always returns true and onShow and onHide do nothing.
 */
package com.oplus.wallpapers.business.personalize.bean

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import com.oplus.wallpapers.rely.utils.WallpaperLog

abstract class BaseDto(
    val title: String,
    val titleColor: String?,
    var imageStyle: Int
) {
    var icon: Drawable? = null
    var jumpIntent: Intent? = null
    var subtitle: String? = null
    var description: String = ""
    var layoutType = 0

    companion object {
        private const val TAG = "BaseDto"
    }

    open fun isAvailable(): Boolean = true

    open fun onShow() {}

    open fun onHide() {}

    /**
     * An ActivityNotFoundException is caught and logged instead of propagating to the caller, and
     * a null intent is only logged.
     */
    open fun jump(context: Context) {
        jumpIntent?.let {
            try {
                context.startActivity(it)
            } catch (activityNotFoundException: ActivityNotFoundException) {
                WallpaperLog.logDebug("InnerWallpaper", TAG, "startActivity ActivityNotFoundException $jumpIntent")
            }
        } ?: WallpaperLog.logDebug("InnerWallpaper", TAG, "startActivity jumpIntent is null")
    }

}
