/*
 * Declares the AI wallpaper folder lookup and a channel that announces a released video and
 * preview path to registered callbacks.
 */
package com.oplus.wallpapers.core.data.model.aiwallpaper

import com.oplus.wallpapers.core.data.model.bean.Folder

interface AiWallpaperRepo {
    suspend fun getAiWallpaperFolder(): Folder?
    fun notifyAiWallpaperRelease(aiWallpaperVideo: String, aiWallpaperPreViewPath: String)
    fun registerAiWallpaperReleaseCallback(callBack: AiWallpaperChooserCallBack)
    fun unRegisterAiWallpaperReleaseCallback(callBack: AiWallpaperChooserCallBack)
}
