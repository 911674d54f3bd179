/*
 * Delegates to the activity's loadWallpaperImage to start loading the wallpaper image.
 */
package com.oplus.wallpapers.ai.aiwallpaper

internal fun PostLoadCoroutine(activity: AiWallpaperClipPhotoActivity) {
    activity.loadWallpaperImage()
}
