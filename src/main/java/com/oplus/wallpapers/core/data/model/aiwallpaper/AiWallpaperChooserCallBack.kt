/*
 * Listener that receives a video path and a preview path on each release notification.
 */
package com.oplus.wallpapers.core.data.model.aiwallpaper

interface AiWallpaperChooserCallBack {
    fun chooser(aiWallpaperVideo: String, aiWallpaperPreViewPath: String)
}
