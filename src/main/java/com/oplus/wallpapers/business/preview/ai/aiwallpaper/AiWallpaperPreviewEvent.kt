/*
 * Actions the AI wallpaper preview view model accepts: an initial load, a reload, and saving one
 * changed AI video wallpaper.
 */
package com.oplus.wallpapers.business.preview.ai.aiwallpaper

import com.oplus.wallpapers.core.base.framework.Action
import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData

sealed class AiWallpaperPreviewEvent : Action {
    object InitEvent : AiWallpaperPreviewEvent()

    object ReloadEvent : AiWallpaperPreviewEvent()

    data class UpdateAiVideoWallpaper(val wallpaper: AiVideoWallpaperData) : AiWallpaperPreviewEvent()
}
