/*
 * Defines the closed set of actions for the AI video wallpaper list. Only
 * DeleteFailAiVideoWallpaper carries data: the wallpaper whose entry is to be removed.
 */
package com.oplus.wallpapers.business.ai.aimanager.event

import com.oplus.wallpapers.core.base.framework.Action
import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData

sealed class AiVideoEvent : Action {

    data class DeleteFailAiVideoWallpaper(val wallpaper: AiVideoWallpaperData) : AiVideoEvent()

    object Load : AiVideoEvent()

    object Reload : AiVideoEvent()

    object Update : AiVideoEvent()

    object Choose : AiVideoEvent()

    object Cancel : AiVideoEvent()


}
