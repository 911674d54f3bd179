/*
 * After a 30 ms pause, deletes the wallpaper record and empties the service's in-memory wallpaper
 * list.
 */
package com.oplus.wallpapers.business.ai.service

import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData
import kotlinx.coroutines.delay

internal suspend fun clearAfterDelay(service: ConvertService, data: AiVideoWallpaperData) {
    delay(30L)
    service.viewModelLazy.deleteAiWallpaperData(data)
    service.aiVideoWallpapers.clear()
}
