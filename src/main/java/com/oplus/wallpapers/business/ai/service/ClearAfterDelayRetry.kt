/*
 * Waits 30 ms, then deletes the record via the data manager and clears the service's wallpaper
 * list.
 */
package com.oplus.wallpapers.business.ai.service

import com.oplus.wallpapers.core.data.model.bean.AiVideoWallpaperData
import kotlinx.coroutines.delay

internal suspend fun clearAfterDelayRetry(service: ConvertService, data: AiVideoWallpaperData) {
    delay(30L)
    service.viewModelLazy.deleteAiWallpaperData(data)
    service.aiVideoWallpapers.clear()
}
